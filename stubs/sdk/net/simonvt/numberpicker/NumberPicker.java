// Stand-in for net.simonvt:android-numberpicker (served only as an apklib): hands on to android.widget.NumberPicker.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * android.widget.NumberPicker with the patched setValue(int, boolean) overload and the library's
 * own OnValueChangeListener type.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private OnValueChangeListener mOnValueChangeListener;

    /**
     * Unlike the library, whose picker is a LinearLayout backport of the widget for older Android,
     * this one is the framework widget itself, so it runs only on API 11 and up.
     */
    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                if (mOnValueChangeListener != null) {
                    mOnValueChangeListener.onValueChange(NumberPicker.this, oldVal, newVal);
                }
            }
        });
    }

    /**
     * Sets the value; with notifyChange the OnValueChangeListener hears about it as if the user had
     * changed it (plain setValue(int) stays silent, as in the framework).
     */
    public void setValue(int value, boolean notifyChange) {
        int oldVal = getValue();
        setValue(value);
        int newVal = getValue();
        if (notifyChange && oldVal != newVal && mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, oldVal, newVal);
        }
    }
}
