/*
 * Wraps one settings row of AccountInfoActivity. The constructor finds the row's container by the
 * given id, then three children inside it by fixed ids, and each setter forwards to one of those
 * views. The container must exist in the activity's layout for construction to succeed, and each
 * child must exist for its setter to work.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class SettingItemView {
    final AccountInfoActivity activity;
    private ViewGroup container;
    private ImageView icon;
    private TextView hint;
    private TextView title;

    public SettingItemView(AccountInfoActivity accountInfoActivity, int i) {
        this.activity = accountInfoActivity;
        this.container = (ViewGroup) accountInfoActivity.findViewById(i);
        this.icon = (ImageView) this.container.findViewById(16908294);
        this.title = (TextView) this.container.findViewById(16908310);
        this.hint = (TextView) this.container.findViewById(16908304);
    }

    protected final void setIconResource(int i) {
        this.icon.setImageResource(i);
    }

    protected final void setTitleResource(int i) {
        this.title.setText(i);
    }

    protected final void setHintResource(int i) {
        this.hint.setText(i);
    }

    protected final void setHintText(String str) {
        this.hint.setText(str);
    }

    protected final void setClickable(boolean z) {
        this.container.setClickable(z);
    }

    /**
     * Sets visibility 8 on the container itself, so the icon, title and hint are affected
     * together.
     */
    protected final void hide() {
        this.container.setVisibility(8);
    }

    protected final void hideIcon() {
        this.icon.setVisibility(8);
    }
}
