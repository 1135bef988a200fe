// Stand-in for the YouTube Android Player API's YouTubePlayer and its nested listener types.
package com.google.android.youtube.player;

public interface YouTubePlayer {
  void cueVideo(String videoId);

  void setPlayerStateChangeListener(PlayerStateChangeListener listener);

  interface Provider {
    void initialize(String developerKey, OnInitializedListener listener);
  }

  interface OnInitializedListener {
    void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

    void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
  }

  interface PlayerStateChangeListener {
    void onLoading();

    void onLoaded(String videoId);

    void onAdStarted();

    void onError(ErrorReason reason);

    void onVideoStarted();

    void onVideoEnded();
  }

  /**
   * Empty here, so onError can only get null; the real enum lists failure reasons.
   */
  enum ErrorReason {
  }
}
