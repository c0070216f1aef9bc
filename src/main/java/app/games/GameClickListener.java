/*
 * Handles taps on a downloaded-games row, casting nothing because the adapter and game are held
 * directly.
 */
package app.games;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veldefen.wobblix.GameDetailActivity;

/**
 * Click listener for a downloaded-games row: opens the detail screen, or the
 * detail screen with autoplay.
 */
public final class GameClickListener implements View.OnClickListener {

  public final int mode;

  public final GameAdapter adapter;
  public final GameInfo game;

  public GameClickListener(GameAdapter adapter, GameInfo game, int mode) {
    this.mode = mode;
    this.adapter = adapter;
    this.game = game;
  }

  @Override
  public final void onClick(View v) {
    // Mode 0 opens the detail screen through GameDetailActivity.start; any other mode builds the
    // intent itself with the slug and autoplay set to true.
    switch (this.mode) {
        case 0:
           GameDetailActivity.start(adapter.fragment.requireActivity(), game.slug, null); break;
        default:
           Activity activity = adapter.fragment.requireActivity();
          String slug = game.slug;
          Intent intent = new Intent(activity, GameDetailActivity.class);
          intent.putExtra("slug", slug);
          intent.putExtra("autoplay", true);
          activity.startActivity(intent);
          break;
    }
  }
}
