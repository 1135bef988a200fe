// Stand-in for Firebase Firestore (not served by any registry here): an in-memory document store.
package com.google.firebase.firestore;

public final class SetOptions {
  private SetOptions() {}

  public static SetOptions merge() { return new SetOptions(); }
}
