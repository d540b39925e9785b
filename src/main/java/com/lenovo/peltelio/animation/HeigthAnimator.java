/*
 * Animates a view's layout height. ofInt builds an int ValueAnimator and attaches a listener that
 * writes each animated value into the target's layout params height and reapplies them. The view
 * is held weakly, so the animator does not keep it alive, and updates after it is collected do
 * nothing.
 */
package com.lenovo.peltelio.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class HeigthAnimator extends ValueAnimator {
    
    /**
     * This only configures the animator. For example, ofInt(v, 0, 200) grows v from 0 to 200
     * pixels once the caller sets a duration and calls start.
     */
    public static HeigthAnimator ofInt(View target, int... values){
        HeigthAnimator anim = new HeigthAnimator();
        anim.setIntValues(values);
        anim.addUpdateListener(new HeightAnimatorUpdateListener(target));
        return anim;
    }
    
    private static class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{

        private WeakReference<View> mReference = null;
        public HeightAnimatorUpdateListener(View target) {
            mReference = new WeakReference<View>(target);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if(mReference != null) {
                View targetView = mReference.get();
                if(targetView != null) {
                    int height = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                    lp.height = height;
                    targetView.setLayoutParams(lp);
                }
            }
        }
        
    }

}
