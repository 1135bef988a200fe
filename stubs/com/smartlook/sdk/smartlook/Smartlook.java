// Stand-in for the Smartlook session-recording SDK: a plain stand-in that does nothing.
package com.smartlook.sdk.smartlook;

public class Smartlook {
  public static void setupAndStartRecording(String apiKey, int fps) {
  }

  public static void stopRecording() {
  }
}
