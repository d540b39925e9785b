/*
 * Captures a view's drawing cache and returns a copy with the top ActionBarHeight pixels cut off.
 */
package com.lenovo.peltelio.utils;

import android.graphics.Bitmap;
import android.view.View;

public class ScreenShot {

    private ScreenShot() {
    }
    
    public static Bitmap takeScreenShot(View view, float ActionBarHeight) {
        // View是你需要截图的View
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap beforeBitmap = view.getDrawingCache();

        // Example: a 1080x1920 view with ActionBarHeight 168 gives a 1080x1752 bitmap that starts
        // at y=168.
        Bitmap afterBitmap = Bitmap.createBitmap(beforeBitmap, 0, (int) ActionBarHeight,
                    view.getWidth(), (int) (view.getHeight() - ActionBarHeight));
        view.destroyDrawingCache();
        return afterBitmap;
    }
}
