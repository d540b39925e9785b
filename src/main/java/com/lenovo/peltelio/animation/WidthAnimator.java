/*
 * Animates a view's layout width. ofInt builds an int ValueAnimator with a listener that writes
 * each animated value into the target's layout params width and reapplies them. The view is weakly
 * held, so the animator does not keep it alive, and updates are skipped once it is collected.
 */
package com.lenovo.peltelio.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class WidthAnimator extends ValueAnimator {
    
    /**
     * This only configures the animator. For example, ofInt(v, 300, 0) shrinks v from 300 to 0
     * pixels after the caller calls start.
     */
    public static WidthAnimator ofInt(View target, int... values) {
        WidthAnimator anim = new WidthAnimator();
        anim.setIntValues(values);
        anim.addUpdateListener(new WidthAnimatorUpdateListener(target));
        return anim;
    }
    
    private static class WidthAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        
        private WeakReference<View> mReference = null;
        public WidthAnimatorUpdateListener(View target) {
            mReference = new WeakReference<View>(target);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if(mReference != null) {
                View targetView = mReference.get();
                if(targetView != null) {
                    int width = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                    lp.width = width;
                    targetView.setLayoutParams(lp);
                }
            }
        }
    }
}
