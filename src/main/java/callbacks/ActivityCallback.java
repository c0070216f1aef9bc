/*
 * Fills the detail screen's list from a leaderboard result: one bullet per row, a placeholder when
 * the list is empty and a message on error.
 */
package callbacks;

import java.util.List;

import app.games.FileRecord;
import app.games.ResultCallback;
import com.veldefen.wobblix.GameDetailActivity;

/** Puts the leaderboard rows (FileRecord: rank, score, name = username) into the detail screen's list. */
public final class ActivityCallback implements ResultCallback {
    public final GameDetailActivity activity;

    public ActivityCallback(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // A closing screen is skipped so its views are not touched.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // Old rows are cleared first so a reload does not append to them.
        activity.bulletList.removeAllViews();
        List<?> rows = (List<?>) result;
        if (rows.isEmpty()) {
            activity.addBullet("No scores yet. Be the first!");
            return;
        }
        for (Object o : rows) {
            FileRecord row = (FileRecord) o;
            // Rank 1, name p and score 420 give "#1  p — 420".
            activity.addBullet("#" + row.rank + "  " + row.name + " \u2014 " + row.score);
        }
    }

    @Override
    public void onError(Exception e) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.bulletList.removeAllViews();
        activity.addBullet("Couldn't load the leaderboard.");
    }
}
