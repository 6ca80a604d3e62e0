package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

/**
 * Listener for the behavior's slide animation. onAnimationEnd also runs after a cancel.
 */
public final class BottomViewAnimationListener extends AnimatorListenerAdapter {
    public final HideBottomViewOnScrollBehavior behavior;

    public BottomViewAnimationListener(HideBottomViewOnScrollBehavior behavior) {
        super();
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The behavior's current animator is private in material 1.1.0 and has no public setter; the
        // behavior's own end listener clears it, so nothing is left to do here.
    }
}
