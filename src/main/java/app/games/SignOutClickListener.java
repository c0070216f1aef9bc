/*
 * Sign-out button handler: runs TaskRunner kind 8 in the background with TaskRunner kind 9 as its
 * callback.
 */
package app.games;

import android.view.View;

import app.animation.TaskRunner;

public final class SignOutClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) { AsyncRunner.runAsync(new TaskRunner(8), new TaskRunner(9)); }
}
