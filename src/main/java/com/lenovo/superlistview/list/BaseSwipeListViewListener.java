/*
 * Implements every SwipeListViewListener callback as a no-op, so a listener can extend this class
 * and override only the events it handles.
 */
package com.lenovo.superlistview.list;

import android.view.View;

/**
 * SwipeListViewListener with every callback empty; subclass it and override what you need.
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

    @Override
    public int onChangeSwipeMode(int position) {
        // SWIPE_MODE_DEFAULT makes SwipeListView use its own configured swipeMode for the row,
        // because modeFor replaces this value with the list-wide mode. Override to give single
        // positions another mode, for example SWIPE_MODE_NONE to lock one row.
        return SwipeListView.SWIPE_MODE_DEFAULT;
    }

    @Override
    public void onOpened(int position, boolean toRight) {
    }

    @Override
    public void onClosed(int position, boolean fromRight) {
    }

    @Override
    public void onStartOpen(int position, int action, boolean right) {
    }

    @Override
    public void onStartClose(int position, boolean right) {
    }

    @Override
    public void onClickFrontView(View view, int position, boolean visibleToUser) {
    }

    @Override
    public void onClickBackView(int position) {
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
    }

    @Override
    public void onChoiceChanged(int position, boolean selected) {
    }

    @Override
    public void onChoiceStarted() {
    }

    @Override
    public void onChoiceEnded() {
    }

    @Override
    public void onMove(int position, float x) {
    }

    @Override
    public void onListChanged() {
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onFirstListItem() {
    }

    @Override
    public void onLastListItem() {
    }

    @Override
    public void onLongClickFrontView(int position) {
    }
}
