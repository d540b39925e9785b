/*
 * Shows a grouped list in which each group's header is drawn inside the group's first row. When
 * sticky headers are on, a separate copy of the topmost group's header floats over the list. The
 * caller's adapter is wrapped by AdapterWrapper, which builds each row as a WrapperView holding an
 * optional header above the item, and the frame forwards most list calls to the inner
 * SwipeListView. Every scroll and layout calls updateOrClearHeader, which rebuilds the floating
 * header only when the top group changes, pushes it up as the next group's header row approaches,
 * and hides the in-row header it covers. Data changes reset the cached header id and position so
 * the next update queries the adapter again.
 */
package com.lenovo.superlistview.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lenovo.superlistview.R;

/**
 * A list with section headers: a FrameLayout wrapping a SwipeListView. Each row is shown under the
 * header of its group (getHeaderId) when it is the first row of that group; with sticky headers
 * the header of the topmost group stays pinned over the list.
 */
public class StickyListHeadersListView extends FrameLayout {

    private SwipeListView mList;
    private AdapterWrapper mAdapter;
    private boolean mAreHeadersSticky = true;

    // sticky header
    private View mHeader;
    /**
     * Adapter position and header id the floating header was last built for; null means nothing is
     * cached and the next update must query the adapter. The null checks before each comparison
     * keep the unboxing from throwing.
     */
    private Long mHeaderId;
    private Integer mHeaderPosition;

    /**
     * The caller's scroll listener. The inner list keeps the listener installed by the
     * constructor, which calls this one first and then updates the header.
     */
    private AbsListView.OnScrollListener mOnScrollListenerDelegate;
    private Drawable mDivider;
    /**
     * Kept so setDivider can apply the chosen height again after changing the drawable.
     */
    private int mDividerHeight;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // the wrapped list reads the swipe attributes of this view
        mList = new SwipeListView(context, attrs);
        // The attrs also carry this view's android:id, so the inner list's id is cleared to keep
        // only the frame under that id.
        mList.setId(View.NO_ID);
        // Padding set in XML lands on the frame. It is moved to the list so the rows are inset,
        // while the floating header, a sibling of the list, still spans the full frame.
        // super.setPadding is used because this class's setPadding would forward to the list
        // again.
        mList.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        super.setPadding(0, 0, 0, 0);
        // Starts from the list's themed divider; the attributes below override it only when they
        // are given.
        mDivider = mList.getDivider();
        mDividerHeight = mList.getDividerHeight();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickyListHeadersListView, defStyle, 0);
            mAreHeadersSticky = a.getBoolean(R.styleable.StickyListHeadersListView_hasStickyHeaders, true);
            if (a.hasValue(R.styleable.StickyListHeadersListView_android_divider)) {
                mDivider = a.getDrawable(R.styleable.StickyListHeadersListView_android_divider);
            }
            // Falls back to the current height when the attribute is absent.
            mDividerHeight = a.getDimensionPixelSize(R.styleable.StickyListHeadersListView_android_dividerHeight, mDividerHeight);
            a.recycle();
        }
        mList.setDivider(mDivider);
        mList.setDividerHeight(mDividerHeight);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListenerDelegate != null) {
                    mOnScrollListenerDelegate.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListenerDelegate != null) {
                    mOnScrollListenerDelegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Runs after the caller's listener on every scroll, so the floating header follows
                // each step of the movement.
                updateOrClearHeader(mList.getFirstVisiblePosition());
            }
        });
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children have their final positions only after layout, so the header offset and in-row
        // visibility are recomputed here too. This covers the first layout after an adapter is
        // set, when no scroll has happened yet.
        updateOrClearHeader(mList.getFirstVisiblePosition());
    }

    /**
     * The cache is reset together with removing the view, so the next update queries the adapter
     * again instead of reusing a detached header.
     */
    private void clearHeader() {
        if (mHeader != null) {
            removeView(mHeader);
            mHeader = null;
            mHeaderId = null;
            mHeaderPosition = null;
        }
    }

    private void updateOrClearHeader(int firstVisiblePosition) {
        final int adapterCount = mAdapter == null ? 0 : mAdapter.getCount();
        // There is nothing to pin when the adapter is missing or empty, or when sticky headers are
        // off.
        if (adapterCount == 0 || !mAreHeadersSticky) {
            clearHeader();
            return;
        }
        final int headerViewCount = mList.getHeaderViewsCount();
        // Converts the list position to an adapter position. With two list header views and first
        // visible position 2, realFirst is 0; at position 1 it is -1, so the header is cleared
        // while a list header view is at the top. Footer positions exceed adapterCount - 1 and are
        // cleared as well.
        final int realFirst = firstVisiblePosition - headerViewCount;
        if (realFirst < 0 || realFirst > adapterCount - 1) {
            clearHeader();
            return;
        }
        // The adapter is consulted only when the top row changes, and the view is rebuilt only
        // when the group changes. With rows 0 to 3 in group 7, scrolling from row 0 to row 1
        // updates mHeaderPosition but keeps the same header view.
        if (mHeaderPosition == null || mHeaderPosition != realFirst) {
            mHeaderPosition = realFirst;
            final long headerId = mAdapter.getHeaderId(realFirst);
            if (mHeaderId == null || mHeaderId != headerId) {
                mHeaderId = headerId;
                // The current floating header is offered as convertView. When the adapter returns
                // that same view, it is rebound in place and not added again.
                final View header = mAdapter.getHeaderView(realFirst, mHeader, this);
                if (mHeader != header) {
                    if (mHeader != null) {
                        removeView(mHeader);
                    }
                    mHeader = header;
                    addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // Being clickable makes the header consume taps, so touches on it don't reach the
                // row underneath, which comes earlier in the frame's child order.
                mHeader.setClickable(true);
            }
        }
        // the next group's header pushes the sticky one up
        int headerOffset = 0;
        // getHeight is 0 before the header has been measured, so the push-up is skipped until a
        // later pass.
        if (mHeader != null && mHeader.getHeight() > 0) {
            for (int i = 0; i < mList.getChildCount(); i++) {
                View child = mList.getChildAt(i);
                if (child instanceof WrapperView && ((WrapperView) child).hasHeader()
                        && child.getTop() > 0) {
                    // The first row below the top edge that starts a group pushes the header up by
                    // the amount they overlap. With a header 40 px tall and that row's top at 30,
                    // the offset is -10; with the top at 50 it is 0, because min clamps it.
                    headerOffset = Math.min(0, child.getTop() - mHeader.getHeight());
                    break;
                }
            }
            mHeader.setTranslationY(headerOffset);
        }
        // the header already stuck on top hides the one inside the first row
        for (int i = 0; i < mList.getChildCount(); i++) {
            View child = mList.getChildAt(i);
            // Only the first child is hidden, and only while its top is at or above the list edge.
            // INVISIBLE keeps the header's space, so the row height stays the same.
            if (child instanceof WrapperView) {
                ((WrapperView) child).showHeader(!(i == 0 && child.getTop() <= 0));
            }
        }
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        mAreHeadersSticky = areHeadersSticky;
        // Turning sticky headers off shows every in-row header again, since updateOrClearHeader
        // may have hidden the one in the top row.
        if (!areHeadersSticky) {
            clearHeader();
            for (int i = 0; i < mList.getChildCount(); i++) {
                View child = mList.getChildAt(i);
                if (child instanceof WrapperView) {
                    ((WrapperView) child).showHeader(true);
                }
            }
        } else {
            updateOrClearHeader(mList.getFirstVisiblePosition());
        }
        mList.invalidate();
    }

    public boolean areHeadersSticky() {
        return mAreHeadersSticky;
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // A null adapter detaches the list and drops the floating header.
        if (adapter == null) {
            mAdapter = null;
            mList.setAdapter(null);
            clearHeader();
            return;
        }
        mAdapter = new AdapterWrapper(getContext(), adapter);
        // A data change may put a different group at the same position, so the cache is reset. The
        // header itself is rebuilt on the next scroll or layout, not here.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mHeaderPosition = null;
                mHeaderId = null;
            }

            @Override
            public void onInvalidated() {
                mHeaderPosition = null;
                mHeaderId = null;
            }
        });
        // Removes any header built from the previous adapter before the list starts showing the
        // new one.
        clearHeader();
        mList.setAdapter(mAdapter);
    }

    public StickyListHeadersAdapter getAdapter() {
        // Returns the caller's adapter, not the wrapper the list actually holds.
        return mAdapter == null ? null : mAdapter.mDelegate;
    }

    /** The list inside; in this copy it is a SwipeListView. */
    public SwipeListView getWrappedList() {
        return mList;
    }

    public View getListChildAt(int index) {
        return mList.getChildAt(index);
    }

    public int getListChildCount() {
        return mList.getChildCount();
    }

    public int getFirstVisiblePosition() {
        return mList.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return mList.getLastVisiblePosition();
    }

    public int getCount() {
        return mList.getCount();
    }

    public void setDivider(Drawable divider) {
        mDivider = divider;
        mList.setDivider(divider);
        // ListView.setDivider resets the divider height to the drawable's intrinsic height, so the
        // stored height is applied again afterwards.
        if (divider != null) {
            mList.setDividerHeight(mDividerHeight);
        }
    }

    public void setDividerHeight(int height) {
        mDividerHeight = height;
        mList.setDividerHeight(height);
    }

    public void setEmptyView(View view) {
        mList.setEmptyView(view);
    }

    public View getEmptyView() {
        return mList.getEmptyView();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // The listener is stored, not installed: the inner list's own listener stays in place
        // because it drives the floating header.
        mOnScrollListenerDelegate = onScrollListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mList.setOnItemLongClickListener(listener);
    }

    public void addHeaderView(View v) {
        mList.addHeaderView(v);
    }

    public void addFooterView(View v) {
        mList.addFooterView(v);
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    public void smoothScrollToPosition(int position) {
        mList.smoothScrollToPosition(position);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        mList.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        mList.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // mList is null until the constructor assigns it, so a call made before then pads the
        // frame itself. The constructor later moves that padding to the list.
        if (mList != null) {
            mList.setPadding(left, top, right, bottom);
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        // Before the list exists, the call is ignored.
        if (mList != null) {
            mList.setClipToPadding(clipToPadding);
        }
    }

    /**
     * A row of the wrapped list: the group header (only on the first row of a group) above the
     * item view of the adapter.
     */
    static class WrapperView extends LinearLayout {
        /**
         * The current item and header children, kept so the adapter can be offered them again as
         * convertViews.
         */
        View mItem;
        View mHeader;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View item, View header) {
            // A view can have only one parent, so the item is detached from any other parent
            // before it is added. Comparing with mItem avoids adding it again when the same view
            // comes back.
            if (mItem != item) {
                if (mItem != null) {
                    removeView(mItem);
                }
                mItem = item;
                ViewGroup parent = (ViewGroup) item.getParent();
                if (parent != null && parent != this) {
                    parent.removeView(item);
                }
                if (item.getParent() != this) {
                    addView(item);
                }
            }
            // A null header removes the old one, leaving only the item for rows inside a group.
            if (mHeader != header) {
                if (mHeader != null) {
                    removeView(mHeader);
                }
                mHeader = header;
                if (header != null) {
                    ViewGroup parent = (ViewGroup) header.getParent();
                    if (parent != null && parent != this) {
                        parent.removeView(header);
                    }
                    // Index 0 places the header above the item in this vertical layout.
                    addView(header, 0);
                }
            }
        }

        boolean hasHeader() {
            return mHeader != null;
        }

        void showHeader(boolean show) {
            if (mHeader != null) {
                // INVISIBLE rather than GONE keeps the row's height, so hiding the header under
                // the floating one doesn't shift the list.
                mHeader.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Wraps the app's adapter so that each row comes inside a WrapperView with its header.
     */
    static class AdapterWrapper extends BaseAdapter implements StickyListHeadersAdapter {
        final StickyListHeadersAdapter mDelegate;
        private final Context mContext;

        AdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
            mContext = context;
            mDelegate = delegate;
            // Changes in the caller's adapter are forwarded, so both the list and the observer
            // installed by StickyListHeadersListView hear about them.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mDelegate.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        private boolean previousPositionHasSameHeader(int position) {
            // Position 0 always starts a group. With header ids [4, 4, 9], positions 0 and 2 get
            // headers and position 1 does not.
            return position != 0 && mDelegate.getHeaderId(position) == mDelegate.getHeaderId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled WrapperView passes its previous item and header to the delegate as
            // convertViews, so the caller's adapter can rebind them.
            WrapperView wv = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(mContext);
            View item = mDelegate.getView(position, wv.mItem, wv);
            View header = null;
            if (!previousPositionHasSameHeader(position)) {
                header = mDelegate.getHeaderView(position, wv.mHeader, wv);
            }
            wv.update(item, header);
            return wv;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // Used for the floating header, which lives outside any row.
            return mDelegate.getHeaderView(position, convertView, parent);
        }

        @Override
        public long getHeaderId(int position) {
            return mDelegate.getHeaderId(position);
        }
    }
}
