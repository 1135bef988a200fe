// Stand-in for the Smartlook session-recording SDK: only remembers whether it is recording.
package com.smartlook.sdk.smartlook;

public class Smartlook {
  private static boolean recording;

  public static void setupAndStartRecording(String apiKey, int fps) {
    recording = true;
  }

  public static void stopRecording() {
    recording = false;
  }
}
