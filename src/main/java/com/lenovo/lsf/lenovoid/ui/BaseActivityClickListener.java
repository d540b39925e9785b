/*
 * Click handler that passes every click, together with the clicked view, to the activity's
 * onTitleBackClick, so any subclass overriding that method decides what back navigation does.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * 单击监听类
 */
final class BaseActivityClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        activity.onTitleBackClick(v);
    }
}
