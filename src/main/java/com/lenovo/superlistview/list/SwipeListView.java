/*
 * Adds horizontal swiping to ListView rows. A touch is tracked from ACTION_DOWN in
 * onInterceptTouchEvent, which finds the row's front view and installs its click handlers. A
 * mostly horizontal move past the touch slop starts a swipe. After that, onTouchEvent drags the
 * front view within its open range, and on release animateTo slides it open or closed based on
 * fling speed or distance. Open rows are recorded by adapter position in openedLeft and
 * openedRight; animateTo updates these sets before each animation, and they are cleared on
 * setAdapter and when a row is recycled. Progress is reported through the SwipeListViewListener,
 * along with scroll events that reach the first or last item.
 */
package com.lenovo.superlistview.list;

import java.util.HashSet;
import java.util.Set;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lenovo.superlistview.R;

/**
 * ListView whose rows can be swiped aside to reveal the buttons behind them. Each row holds a
 * front view (moved by the swipe) over a back view; their ids come from swipeFrontView and
 * swipeBackView, or else from ids named "front_view" and "back_view".
 */
public class SwipeListView extends ListView {

    /**
     * DEFAULT is not a mode of its own. modeFor turns it into the list's swipeMode, so it serves
     * as a per-row answer from onChangeSwipeMode.
     */
    public final static int SWIPE_MODE_DEFAULT = -1;
    public final static int SWIPE_MODE_NONE = 0;
    public final static int SWIPE_MODE_BOTH = 1;
    public final static int SWIPE_MODE_RIGHT = 2;
    public final static int SWIPE_MODE_LEFT = 3;

    /**
     * The action values are only passed on to onStartOpen; the row moves the same way for every
     * action.
     */
    public final static int SWIPE_ACTION_REVEAL = 0;
    public final static int SWIPE_ACTION_DISMISS = 1;
    public final static int SWIPE_ACTION_CHOICE = 2;
    public final static int SWIPE_ACTION_NONE = 3;

    private int swipeMode = SWIPE_MODE_BOTH;
    private int swipeActionLeft = SWIPE_ACTION_REVEAL;
    private int swipeActionRight = SWIPE_ACTION_REVEAL;
    private float leftOffset = 0;
    private float rightOffset = 0;
    private long animationTime;
    private boolean swipeOpenOnLongPress = false;
    private int swipeFrontView = 0;
    private int swipeBackView = 0;

    private SwipeListViewListener swipeListViewListener;

    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    /** positions (in adapter terms) whose rows are open, with the side they opened to */
    private final Set<Integer> openedLeft = new HashSet<Integer>();
    /**
     * A position is in at most one of the two sets, because animateTo adds it to one side and
     * removes it from the other.
     */
    private final Set<Integer> openedRight = new HashSet<Integer>();

    // state of the current touch
    private float downX;
    private float downY;
    /**
     * Adapter position of the touched row, or INVALID_POSITION when the touch can't swipe. In that
     * case downFrontView stays null, which blocks checkStartSwipe.
     */
    private int downPosition = INVALID_POSITION;
    private View downFrontView;
    private boolean swiping;
    private boolean swipingRight;
    private VelocityTracker velocityTracker;
    /**
     * Counts animations in flight, so onAnimationStart and onAnimationEnd fire once for
     * overlapping animations rather than once per row.
     */
    private int runningAnimations = 0;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The platform's short animation time, used unless swipeAnimationTime is set.
        animationTime = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        if (attrs != null) {
            TypedArray styled = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeListView);
            swipeMode = styled.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_BOTH);
            swipeActionLeft = styled.getInt(R.styleable.SwipeListView_swipeActionLeft, SWIPE_ACTION_REVEAL);
            swipeActionRight = styled.getInt(R.styleable.SwipeListView_swipeActionRight, SWIPE_ACTION_REVEAL);
            leftOffset = styled.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
            rightOffset = styled.getDimension(R.styleable.SwipeListView_swipeOffsetRight, 0);
            swipeOpenOnLongPress = styled.getBoolean(R.styleable.SwipeListView_swipeOpenOnLongPress, false);
            animationTime = styled.getInteger(R.styleable.SwipeListView_swipeAnimationTime, (int) animationTime);
            swipeFrontView = styled.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
            swipeBackView = styled.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
            styled.recycle();
        }
        if (swipeFrontView == 0) {
            // getIdentifier returns 0 when the app has no such id; findFrontView then moves the
            // whole row.
            swipeFrontView = getContext().getResources().getIdentifier("front_view", "id",
                    getContext().getPackageName());
        }
        if (swipeBackView == 0) {
            swipeBackView = getContext().getResources().getIdentifier("back_view", "id",
                    getContext().getPackageName());
        }
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        // a recycled row must not carry the swipe state of the row it showed before
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // The tag holds the adapter position set in onDown or animateTo. Recycling
                // therefore forgets that position's open state, so a row scrolled out and back
                // shows closed. The translation is reset so the reused view starts closed.
                View front = findFrontView(view);
                Object tag = front.getTag(R.id.left);
                if (tag instanceof Integer) {
                    openedLeft.remove(tag);
                    openedRight.remove(tag);
                }
                front.animate().cancel();
                front.setTranslationX(0);
            }
        });
        // super is used because setOnScrollListener is overridden to store the caller's listener,
        // which this internal listener then calls first.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                }
                if (swipeListViewListener != null && totalItemCount > 0) {
                    // Fires only on the change into the top. lastFirst starts at -1, so the first
                    // scroll event at position 0 fires once; later events at 0 don't fire again
                    // until the list has left the top.
                    if (firstVisibleItem == 0 && visibleItemCount > 0 && lastFirst != 0) {
                        swipeListViewListener.onFirstListItem();
                    }
                    int last = firstVisibleItem + visibleItemCount;
                    // firstVisibleItem + visibleItemCount equals totalItemCount exactly when the
                    // last item is on screen. lastLast likewise limits the report to the moment it
                    // arrives.
                    if (last == totalItemCount && lastLast != totalItemCount) {
                        swipeListViewListener.onLastListItem();
                    }
                    lastFirst = firstVisibleItem;
                    lastLast = last;
                }
            }
        });
    }

    private OnScrollListener userScrollListener;
    private int lastFirst = -1;
    private int lastLast = -1;

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        userScrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Open positions refer to the old data, so they are dropped before the new adapter is
        // shown.
        openedLeft.clear();
        openedRight.clear();
        super.setAdapter(adapter);
    }

    public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
        this.swipeListViewListener = swipeListViewListener;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public int getSwipeMode() {
        return swipeMode;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    public void setSwipeActionRight(int swipeActionRight) {
        this.swipeActionRight = swipeActionRight;
    }

    /**
     * @param offsetLeft how much of the front view stays visible when a row is open to the left
     */
    public void setOffsetLeft(float offsetLeft) {
        this.leftOffset = offsetLeft;
    }

    public void setOffsetRight(float offsetRight) {
        this.rightOffset = offsetRight;
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    public boolean isOpened(int position) {
        return openedLeft.contains(position) || openedRight.contains(position);
    }

    /**
     * Closes every open row.
     * 
     * @return true if some row was open (its close animation has started)
     */
    public boolean closeOpenedItems() {
        // Iterates over a copy because closing removes positions from the sets, which would
        // otherwise change them during the loop.
        Set<Integer> all = new HashSet<Integer>(openedLeft);
        all.addAll(openedRight);
        boolean closed = false;
        for (Integer position : all) {
            closed |= closeOpenedItems(position);
        }
        return closed;
    }

    /**
     * Closes the row at position if it is open.
     * 
     * @return true if it was open
     */
    public boolean closeOpenedItems(int position) {
        if (!isOpened(position)) {
            return false;
        }
        boolean right = openedRight.contains(position);
        // Converts the adapter position to a child index: position 5 with one list header view and
        // first visible position 3 gives child 3. getChildAt returns null when the row is off
        // screen.
        View child = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        // An off-screen row has no view to animate, so its state is dropped and onClosed is
        // reported at once, without onStartClose.
        if (child == null) {
            openedLeft.remove(position);
            openedRight.remove(position);
            if (swipeListViewListener != null) {
                swipeListViewListener.onClosed(position, right);
            }
            return true;
        }
        animateTo(findFrontView(child), position, false, right);
        return true;
    }

    public void openAnimate(int position) {
        View child = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        if (child != null && !isOpened(position)) {
            // Opens to the right only when the list-wide mode is SWIPE_MODE_RIGHT, otherwise to
            // the left, without asking onChangeSwipeMode.
            animateTo(findFrontView(child), position, true, swipeMode == SWIPE_MODE_RIGHT);
        }
    }

    private View findFrontView(View child) {
        // Without a front view id, or when the row lacks that id, the whole row moves.
        View front = swipeFrontView != 0 ? child.findViewById(swipeFrontView) : null;
        return front != null ? front : child;
    }

    private int modeFor(int position) {
        int mode = SWIPE_MODE_DEFAULT;
        if (swipeListViewListener != null) {
            mode = swipeListViewListener.onChangeSwipeMode(position);
        }
        return mode == SWIPE_MODE_DEFAULT ? swipeMode : mode;
    }

    /** distance the front view travels when the row opens to the given side */
    private float openDistance(boolean right) {
        // With a width of 1080 px and leftOffset 200, a row open to the left sits at translation
        // -880, leaving 200 px of a full-width front view on screen.
        return getWidth() - (right ? rightOffset : leftOffset);
    }

    /**
     * The sets are updated before the animation runs, so isOpened already reports the target state
     * while the row is still moving. The position tag lets the recycler listener clear that state
     * if the row is scrapped.
     */
    private void animateTo(final View front, final int position, final boolean open, final boolean right) {
        float target = 0;
        if (open) {
            target = right ? openDistance(true) : -openDistance(false);
        }
        if (swipeListViewListener != null) {
            if (open) {
                swipeListViewListener.onStartOpen(position, right ? swipeActionRight : swipeActionLeft, right);
            } else {
                swipeListViewListener.onStartClose(position, right);
            }
        }
        if (open) {
            (right ? openedRight : openedLeft).add(position);
            (right ? openedLeft : openedRight).remove(position);
        } else {
            openedLeft.remove(position);
            openedRight.remove(position);
        }
        front.setTag(R.id.left, position);
        if (runningAnimations++ == 0 && swipeListViewListener != null) {
            swipeListViewListener.onAnimationStart();
        }
        front.animate().translationX(target).setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // animate() returns the same animator for a view each time, so the
                        // listener is removed to keep a later animation of this view from
                        // repeating these callbacks.
                        front.animate().setListener(null);
                        if (swipeListViewListener != null) {
                            if (open) {
                                swipeListViewListener.onOpened(position, right);
                            } else {
                                swipeListViewListener.onClosed(position, right);
                            }
                        }
                        if (--runningAnimations == 0 && swipeListViewListener != null) {
                            swipeListViewListener.onAnimationEnd();
                        }
                    }
                });
    }

    private void onDown(MotionEvent ev) {
        swiping = false;
        downX = ev.getX();
        downY = ev.getY();
        downFrontView = null;
        // Each down resets the touch state. Any early return below leaves downFrontView null, so
        // this gesture can't swipe.
        int listPosition = pointToPosition((int) downX, (int) downY);
        downPosition = INVALID_POSITION;
        if (listPosition == INVALID_POSITION) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (adapter == null || !adapter.isEnabled(listPosition)
                || adapter.getItemViewType(listPosition) < 0) {
            return;
        }
        // Adapter positions exclude the list header views: with one header view, list position 1
        // is adapter position 0. Footer views fail the second test.
        final int position = listPosition - getHeaderViewsCount();
        if (position < 0 || listPosition >= getCount() - getFooterViewsCount()) {
            return;
        }
        View child = getChildAt(listPosition - getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        downPosition = position;
        downFrontView = findFrontView(child);
        downFrontView.setTag(R.id.left, position);
        final View front = downFrontView;
        front.setClickable(true);
        // Handlers are installed again on every down because row views are recycled and must
        // report the position they currently show.
        front.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeListViewListener != null) {
                    swipeListViewListener.onClickFrontView(v, position, isOpened(position));
                }
            }
        });
        front.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens a closed row when swipeOpenOnLongPress is set. Otherwise, or
                // on an open row, it is reported to the listener. Returning true consumes the
                // press either way.
                if (swipeOpenOnLongPress && !isOpened(position)) {
                    openAnimate(position);
                } else if (swipeListViewListener != null) {
                    swipeListViewListener.onLongClickFrontView(position);
                }
                return true;
            }
        });
        if (swipeBackView != 0) {
            View back = child.findViewById(swipeBackView);
            if (back != null) {
                back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (swipeListViewListener != null) {
                            swipeListViewListener.onClickBackView(position);
                        }
                    }
                });
            }
        }
        // One tracker is reused across gestures; clear drops the samples of the previous gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    /** @return true when this move starts a horizontal swipe */
    private boolean checkStartSwipe(MotionEvent ev) {
        if (downFrontView == null || swiping) {
            return false;
        }
        int mode = modeFor(downPosition);
        if (mode == SWIPE_MODE_NONE) {
            return false;
        }
        float deltaX = ev.getX() - downX;
        float deltaY = ev.getY() - downY;
        // A swipe starts when the horizontal move passes the slop and the vertical move stays
        // under half of it. With a slop of 16, dx 20 and dy 8 start a swipe; dy 12 does not.
        if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
            boolean opened = isOpened(downPosition);
            boolean right = deltaX > 0;
            if (!opened) {
                // Mode limits apply only to closed rows. An open row is always dragged along the
                // side it opened to, whichever way the finger moves.
                if ((mode == SWIPE_MODE_LEFT && right) || (mode == SWIPE_MODE_RIGHT && !right)) {
                    return false;
                }
                swipingRight = right;
            } else {
                swipingRight = openedRight.contains(downPosition);
            }
            swiping = true;
            // Keeps parent views from intercepting the rest of the gesture.
            requestDisallowInterceptTouchEvent(true);
            // the row stops seeing the touch, so it neither clicks nor long-clicks
            MotionEvent cancelEvent = MotionEvent.obtain(ev);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            downFrontView.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
            downFrontView.cancelLongPress();
            setPressed(false);
            return true;
        }
        return false;
    }

    private void onSwipeMove(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        float deltaX = ev.getX() - downX;
        float base = 0;
        // Dragging starts from where an open row already sits, and x is clamped to the range of
        // the side being swiped. Swiping right with an open distance of 880, dx 1000 gives 880 and
        // dx -50 gives 0.
        if (openedLeft.contains(downPosition)) {
            base = -openDistance(false);
        } else if (openedRight.contains(downPosition)) {
            base = openDistance(true);
        }
        float x = base + deltaX;
        if (swipingRight) {
            x = Math.max(0, Math.min(openDistance(true), x));
        } else {
            x = Math.min(0, Math.max(-openDistance(false), x));
        }
        downFrontView.setTranslationX(x);
        if (swipeListViewListener != null) {
            swipeListViewListener.onMove(downPosition, x);
        }
    }

    private void onSwipeUp(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        // Velocity in pixels per second, capped at the platform maximum.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float velocityX = velocityTracker.getXVelocity();
        float x = downFrontView.getTranslationX();
        float distance = openDistance(swipingRight);
        boolean open;
        // A fast fling decides by direction alone, with four times the minimum fling speed as the
        // threshold. A slower release opens the row when it is past half its travel: with a
        // distance of 880, an x of 500 opens and 400 closes.
        if (Math.abs(velocityX) > minFlingVelocity * 4) {
            open = swipingRight ? velocityX > 0 : velocityX < 0;
        } else {
            open = Math.abs(x) > distance / 2;
        }
        animateTo(downFrontView, downPosition, open, swipingRight);
        if (swipeListViewListener != null) {
            swipeListViewListener.onListChanged();
        }
        // Clearing downFrontView ends this swipe; only a new down can start another.
        swiping = false;
        downFrontView = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled list handles touches as a plain ListView.
        if (!isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            // Returning true takes the rest of the gesture from the row: the row receives
            // ACTION_CANCEL and later events come to onTouchEvent.
            if (checkStartSwipe(ev)) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // Moves reach onTouchEvent without passing onInterceptTouchEvent when no child took
            // the down, so the start check is repeated here.
            if (swiping || checkStartSwipe(ev)) {
                onSwipeMove(ev);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (swiping) {
                onSwipeUp(ev);
                return true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                // On cancel, the row settles back to its recorded state: an open row opens fully
                // again and a closed one closes.
                animateTo(downFrontView, downPosition, isOpened(downPosition), swipingRight);
                swiping = false;
                downFrontView = null;
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }
}
