// Stand-in for Firebase Firestore (not served by any registry here): an in-memory document store.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Random;

public class CollectionReference extends Query {
  private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final Random RANDOM = new Random();

  CollectionReference(FirebaseFirestore db, String path) {
    super(db, path, new ArrayList<>(), new ArrayList<>(), Long.MAX_VALUE);
  }

  public DocumentReference document() {
    StringBuilder id = new StringBuilder();
    for (int i = 0; i < 20; i++) id.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
    return document(id.toString());
  }

  /**
   * Accepts any id; the real method throws on an empty id.
   */
  public DocumentReference document(String id) {
    return new DocumentReference(db, path + "/" + id);
  }
}
