/*
 * RelativeLayout subclass with only the three standard constructors, so it can be inflated from
 * XML with or without a default style; it adds no behavior of its own.
 */
package com.lenovo.lsf.lenovoid.ui.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root view of the one-key login layout (uilayout_okb).
 */
public class OnekeyLayout extends RelativeLayout {

    public OnekeyLayout(Context context) {
        super(context);
    }

    public OnekeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnekeyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
