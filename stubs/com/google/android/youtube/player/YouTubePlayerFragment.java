// Stand-in for the YouTube Android Player API's YouTubePlayerFragment: shows the cued video id; a tap starts the video.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
  private final Player player = new Player();

  /**
   * Ignores the key and succeeds at once with wasRestored false; the real fragment connects to the
   * YouTube service first and can fail.
   */
  @Override
  public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
    listener.onInitializationSuccess(this, player, false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    player.view = new TextView(inflater.getContext());
    player.view.setText(player.videoId);
    player.view.setOnClickListener(v -> {
      if (player.listener != null) player.listener.onVideoStarted();
    });
    return player.view;
  }

  private static final class Player implements YouTubePlayer {
    String videoId;
    TextView view;
    PlayerStateChangeListener listener;

    @Override
    public void cueVideo(String videoId) {
      this.videoId = videoId;
      if (view != null) view.setText(videoId);
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
      this.listener = listener;
    }
  }
}
