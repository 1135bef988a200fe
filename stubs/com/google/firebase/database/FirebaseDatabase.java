// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree of nested maps.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
  private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

  final Map<String, Object> root = new HashMap<>();

  @NonNull
  public static FirebaseDatabase getInstance() {
    return INSTANCE;
  }

  @NonNull
  public DatabaseReference getReference(@NonNull String path) {
    return new DatabaseReference(root, path);
  }
}
