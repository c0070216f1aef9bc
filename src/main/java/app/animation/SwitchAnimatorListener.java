/*
 * Relays animator events to one of several targets, chosen by a fixed integer mode that also fixes
 * the target's type. Mode 0 ends a TransitionHost and detaches itself. Mode 1 fans start and end
 * out to an ObservableState's listeners. Mode 2 clears a bottom-bar behavior's current animator.
 * Mode 3 keeps a toggle and its linked view disabled while running. Mode 4 steps a keyframe index
 * on each repeat. Mode 5 clears an action bar layout's animation state. Mode 6 restarts a runner's
 * animator whenever it ends. Any other mode falls through to the adapter's empty defaults.
 */
package app.animation;

import drawable.ObservableState;
import widget.ToggleView;
import progress.KeyframeAnimator;
import progress.StateListener;
import ui.AnimationRunner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import java.util.ArrayList;
import java.util.List;

public final class SwitchAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;

    public final Object target;

    /**
     * The target must be the class cast to in this type's branches, or the first matching event
     * throws ClassCastException.
     */
    public SwitchAnimatorListener(int type, Object target) {
        this.mode = type;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (mode) {
            case 3:
                ToggleView toggle = (ToggleView) this.target;
                // Android follows a cancel with an end, so this re-enabling runs again in
                // onAnimationEnd and sets the same state twice.
                toggle.setEnabled(true);
                toggle.linkedView.setEnabled(true);
                break;
            case 5:
                ActionBarOverlayLayout layout = (ActionBarOverlayLayout) this.target;
                // Clearing the animator reference and the fling flag here and again on end leaves
                // the layout free to start a new top animation.
                layout.mCurrentActionBarTopAnimator = null;
                layout.mAnimatingForFling = false;
                break;
            default:
                super.onAnimationCancel(animator);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                ((TransitionHost) target).end();
                // Detaching means a later run of the same animator will not end the host a second
                // time.
                animator.removeListener(this);
                break;
            case 1:
                ObservableState source = (ObservableState) target;
                // Iterating over a copy lets a listener add or remove callbacks during dispatch
                // without disturbing the loop.
                List<StateListener> listeners = new ArrayList<>(source.animationCallbacks);
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    listeners.get(i).onAnimationEnd(source);
                }
                break;
            case 2:
                ((HideBottomViewOnScrollBehavior) target).currentAnimator = null;
                break;
            case 3:
                ToggleView toggle = (ToggleView) this.target;
                toggle.setEnabled(true);
                toggle.linkedView.setEnabled(true);
                break;
            case 5:
                ActionBarOverlayLayout layout = (ActionBarOverlayLayout) this.target;
                layout.mCurrentActionBarTopAnimator = null;
                layout.mAnimatingForFling = false;
                break;
            case 6:
                AnimationRunner runner = (AnimationRunner) this.target;
                runner.reset();
                // reset runs before start, and starting again from inside end makes the animation
                // repeat for as long as this listener stays attached.
                runner.animator.start();
                break;
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }


    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (mode) {
            case 4:
                super.onAnimationRepeat(animator);
                KeyframeAnimator keyframes = (KeyframeAnimator) this.target;
                // The index wraps around, so with 3 frames index 2 becomes (2 + 1) % 3 = 0 and the
                // frames cycle.
                keyframes.frameIndex = (keyframes.frameIndex + 1) % keyframes.spec.frames.length;
                keyframes.dirty = true;
                break;
            default:
                super.onAnimationRepeat(animator);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (mode) {
            case 1:
                ObservableState source = (ObservableState) this.target;
                List<StateListener> listeners = new ArrayList<>(source.animationCallbacks);
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    listeners.get(i).onAnimationStart(source);
                }
                break;
            case 3:
                ToggleView toggle = (ToggleView) this.target;
                // Both views stay disabled from start until a cancel or end re-enables them.
                toggle.setEnabled(false);
                toggle.linkedView.setEnabled(false);
                break;
            default:
                super.onAnimationStart(animator);
                break;
        }
    }
}
