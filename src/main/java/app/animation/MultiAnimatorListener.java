/*
 * Behaves as an animator listener whose actions are fixed by an integer mode chosen at
 * construction. Mode 0 tracks running animators: start adds each animator to the host's
 * currentAnimators, and end removes it from that set and from the given list. Mode 1 forwards
 * start, cancel and end to an AnimationCallback. Any other mode acts only on end, finishing a
 * ViewAnimatorHolder's animation and notifying the target view.
 */
package app.animation;

import view.AnimationCallback;
import view.ViewAnimatorHolder;
import view.ViewUtils;
import collection.AnimatorList;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class MultiAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;

    public final Object payload;
    public final Object target;


    /**
     * The casts below decide what payload must be: mode 1 needs an AnimationCallback, and other
     * non-zero modes need a ViewAnimatorHolder; a mismatch throws ClassCastException when the
     * first event arrives.
     */
    public MultiAnimatorListener(Object payload, View target, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (mode) {
            case 1:
                AnimationCallback callback = (AnimationCallback) payload;
                callback.onAnimationCancel();
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            // Android sends onAnimationEnd after onAnimationCancel, so cancelled animators are
            // also removed here and cancel needs no cleanup of its own.
            case 0:
                ((AnimatorList) payload).remove(animator);
                ((TransitionHost) target).currentAnimators.remove(animator);
                break;
            case 1:
                AnimationCallback callback = (AnimationCallback) payload;
                callback.onAnimationEnd();
                break;
            default:
                ViewAnimatorHolder holder = (ViewAnimatorHolder) payload;
                // Forcing the fraction to 1 means the view sees the finished state even when the
                // animator was cancelled partway.
                holder.animation.setFraction(1.0f);
                ViewUtils.dispatchOnEnd((View) target);
                break;
        }
    }


    /**
     * Mode 0 constructor; the host must be the one whose currentAnimators should mirror the
     * running animators.
     */
    public MultiAnimatorListener(TransitionHost host, AnimatorList animators) {
        this.mode = 0;
        this.target = host;
        this.payload = animators;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (mode) {
            case 0:
                ((TransitionHost) this.target).currentAnimators.add(animator);
                break;
            case 1:
                AnimationCallback callback = (AnimationCallback) this.payload;
                callback.onAnimationStart();
                break;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }
}
