/*
 * One class that does three jobs, each fixed by the method called and the casts of source and
 * payload. onChanged, with a detail screen and a slug, reloads that screen when its game appears
 * in the catalog. onResult, with a url and an ImageView, shows a loaded thumbnail. run uses kind:
 * 0 downloads a list of games one by one for the downloads screen, and any other kind installs one
 * game for the detail screen.
 */
package app.games;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import actions.ActionRunnable;
import com.veldefen.wobblix.GameDetailActivity;
import com.veldefen.wobblix.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-purpose task: downloads games in the background, reloads the detail screen
 * once its game shows up in the catalog, and puts a loaded thumbnail into its view.
 */
public final class GameTask implements BackgroundCall, Observer, ResultCallback {

  public final Object source;
  public final Object payload;
  /**
   * Read only by run; the other two methods ignore it.
   */
  public final int kind;

  public GameTask(Object source, int kind, Object payload) {
    this.kind = kind;
    this.source = source;
    this.payload = payload;
  }

  @Override
  public void onChanged(Object arg) {
    GameDetailActivity owner = (GameDetailActivity) this.source;
    String slug = (String) this.payload;
    // Nothing to do if the screen already has its game or has no slug.
    if (owner.game != null || slug == null) {
      return;
    }
    GameInfo found = null;
    for (GameInfo g : GameCatalog.getGames()) {
      if (g.slug.equals(slug)) {
        found = g;
        break;
      }
    }
    if (found != null) {
      // Recreating the activity rebuilds it now that the game is in the catalog.
      owner.recreate();
    }
  }

  @Override
  public void onResult(Object result) {
    String url = (String) this.source;
    ImageView imageView = (ImageView) this.payload;
    Bitmap bitmap = (Bitmap) result;
    // Only set the bitmap if the view still shows this url
    if (bitmap != null && url.equals(imageView.getTag(R.id.tag_key))) {
      imageView.setImageBitmap(bitmap);
    }
  }

  @Override
  public Object run() throws IOException {
    switch (this.kind) {
        case 0:
           {
            DownloadsFragment owner = (DownloadsFragment) this.source;
            ArrayList<?> targets = (ArrayList<?>) this.payload;
            for (Object obj : targets) {
              GameInfo game = (GameInfo) obj;
              // The title is set before the main-thread post so that the refresh shows which game
              // is downloading.
              DownloadsFragment.downloadingTitle = game.title;
              AsyncRunner.mainHandler.post(new ActionRunnable(
                  15,
                  owner
                ));
              // One failed install does not stop the batch; the task still returns true, and
              // ObserverAdapter.onResult then clears downloadingTitle.
              try {
                GameStore.install(game, null);
              } catch (Exception e) {
                // skip this one and continue with the rest
              }
            }
            return true;
          }
        default:
           {
            GameDetailActivity self = (GameDetailActivity) this.source;
            GameInfo game = (GameInfo) this.payload;
            // Exceptions from install here are not caught, so they reach the callback's onError.
            GameStore.install(game, new GameDetailObserver(self, 3));
            return true;
          }
    }
  }
}
