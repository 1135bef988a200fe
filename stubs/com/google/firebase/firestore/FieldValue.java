// Stand-in for Firebase Firestore (not served by any registry here): an in-memory document store.
package com.google.firebase.firestore;

public abstract class FieldValue {
  /** The stored value this write produces from the current one. */
  abstract Object apply(Object current);

  public static FieldValue increment(long l) {
    return new FieldValue() {
      @Override Object apply(Object current) {
        return current instanceof Double ? (Object) ((Double) current + l) : (Object) ((current instanceof Long ? (Long) current : 0L) + l);
      }
    };
  }
}
