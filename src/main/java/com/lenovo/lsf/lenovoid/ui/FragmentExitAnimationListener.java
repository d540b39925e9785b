/*
 * Same end-of-animation cleanup as for the account name steps, here applied to
 * RegistByPhoneActivity's container; only onAnimationEnd does any work.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends the slide-out of a popped fragment by removing its view, the last child of the container.
 */
final class FragmentExitAnimationListener implements Animation.AnimationListener {
    final RegistByPhoneActivity activity;

    FragmentExitAnimationListener(RegistByPhoneActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        ViewGroup group = this.activity.getContainer();
        // With one child or none nothing is removed, so the base view survives repeated end
        // callbacks.
        if (group.getChildCount() > 1) {
            group.removeViewAt(group.getChildCount() - 1);
        }
    }
}
