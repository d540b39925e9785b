/*
 * Builds and places a popup of action items around an anchor view. Items are collected with the
 * add methods. show rebuilds their views from the list, measures the popup and centers it
 * horizontally on the anchor within the screen. It goes above the anchor if it fits, else below,
 * with the matching arrow pointing at the anchor's center. dismiss closes it from code.
 */
package com.lenovo.peltelio.controls.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.peltelio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup (layout popup: a row "tracks" of action_item views with an arrow) shown above or below its
 * anchor view. Selected items get the action_item_selected background.
 */
public class QuickAction {

    private final View anchor;
    private final Context mContext;
    private final LayoutInflater inflater;
    private final PopupWindow window;
    private final View root;
    private final ViewGroup mTrack;
    private final ImageView mArrowUp;
    private final ImageView mArrowDown;
    private final List<ActionItem> actionList = new ArrayList<ActionItem>();

    public QuickAction(View anchor) {
        this.anchor = anchor;
        this.mContext = anchor.getContext();
        this.inflater = LayoutInflater.from(mContext);
        this.window = new PopupWindow(mContext);
        root = inflater.inflate(R.layout.popup, null);
        mTrack = (ViewGroup) root.findViewById(R.id.tracks);
        mArrowUp = (ImageView) root.findViewById(R.id.arrow_up);
        mArrowDown = (ImageView) root.findViewById(R.id.arrow_down);
        window.setTouchInterceptor(null);
        // A transparent background, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        // Together with focusable, lets touches outside the popup close it.
        window.setOutsideTouchable(true);
        window.setContentView(root);
    }

    public void addActionItem(ActionItem action) {
        actionList.add(action);
    }

    public void addActionItemList(List<ActionItem> actions) {
        actionList.addAll(actions);
    }

    /**
     * (Re)builds the item views from the action list, so changed selection states show.
     */
    public void createActionList() {
        // Clearing first lets show run again without doubling the items.
        mTrack.removeAllViews();
        for (final ActionItem item : actionList) {
            // Inflated against the track for its layout params but not attached; it is added at
            // the end of the loop.
            View container = inflater.inflate(R.layout.action_item, mTrack, false);
            ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
            TextView text = (TextView) container.findViewById(R.id.tv_title);
            if (img != null) {
                // Icon 0 hides the image and an empty title hides the text, so an item may show
                // only one of them.
                if (item.getIcon() != 0) {
                    img.setImageResource(item.getIcon());
                } else {
                    img.setVisibility(View.GONE);
                }
            }
            if (text != null) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    text.setText(item.getTitle());
                } else {
                    text.setVisibility(View.GONE);
                }
            }
            if (item.isSeclect()) {
                container.setBackgroundResource(R.drawable.action_item_selected);
            } else {
                // Unselected items get no background at all.
                container.setBackgroundDrawable(null);
            }
            container.setFocusable(true);
            container.setClickable(true);
            // A null listener still leaves the view clickable, with no action.
            container.setOnClickListener(item.getOnClickListener());
            mTrack.addView(container);
        }
    }

    public void show() {
        createActionList();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measured unconstrained to get the size it asks for before it is placed.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int rootWidth = root.getMeasuredWidth();
        int rootHeight = root.getMeasuredHeight();
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // Example: an anchor centered at 1000 on a 1080 px screen with a 300 px popup gives 850,
        // which overflows and is clamped to 780; the arrow then sits at 220 within the popup.
        int xPos = anchorRect.centerX() - rootWidth / 2;
        if (xPos < 0) {
            xPos = 0;
        } else if (xPos + rootWidth > screenWidth) {
            xPos = screenWidth - rootWidth;
        }
        // above the anchor when there is room, else below it
        boolean onTop = anchorRect.top > rootHeight;
        // Above, the popup's bottom meets the anchor's top and the down arrow shows; below, it
        // starts at the anchor's bottom with the up arrow.
        int yPos = onTop ? anchorRect.top - rootHeight : anchorRect.bottom;

        showArrow(onTop ? mArrowDown : mArrowUp, anchorRect.centerX() - xPos);
        window.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, xPos, yPos);
    }

    private void showArrow(ImageView showArrow, int requestedX) {
        // The other arrow becomes INVISIBLE, which keeps its space in the layout.
        ImageView hideArrow = showArrow == mArrowUp ? mArrowDown : mArrowUp;
        if (showArrow != null) {
            showArrow.setVisibility(View.VISIBLE);
            if (showArrow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
                showArrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Centers the arrow on requestedX, an offset from the popup's left edge.
                param.leftMargin = requestedX - showArrow.getMeasuredWidth() / 2;
            }
        }
        if (hideArrow != null) {
            hideArrow.setVisibility(View.INVISIBLE);
        }
    }

    public void dismiss() {
        window.dismiss();
    }
}
