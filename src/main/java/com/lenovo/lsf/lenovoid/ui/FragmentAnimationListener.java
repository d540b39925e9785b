/*
 * Animation listener that removes the topmost child of UpdateAccountNameActivity's container when
 * an exit animation ends; the start and repeat callbacks do nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Ends the slide-out of a popped account name step by removing its view, the last child of the
 * container.
 */
final class FragmentAnimationListener implements Animation.AnimationListener {
    final UpdateAccountNameActivity activity;

    FragmentAnimationListener(UpdateAccountNameActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        ViewGroup group = this.activity.getContainer();
        // The first child is never removed, so one step always stays on screen even if the end
        // callback fires again.
        if (group.getChildCount() > 1) {
            group.removeViewAt(group.getChildCount() - 1);
        }
    }
}
