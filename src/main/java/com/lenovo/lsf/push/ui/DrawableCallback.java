/*
 * Receives the drawable an ImageLoadTask fetched, or null when the fetch failed.
 */
package com.lenovo.lsf.push.ui;

import android.graphics.drawable.Drawable;

interface DrawableCallback {
    public abstract void onDrawableLoaded(Drawable drawable);
}
