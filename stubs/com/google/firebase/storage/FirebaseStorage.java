// Stand-in for Firebase Storage's FirebaseStorage: objects are files under the app's filesDir.
package com.google.firebase.storage;

import android.app.ActivityThread;

import androidx.annotation.NonNull;

import java.io.File;

public class FirebaseStorage {
  private static final FirebaseStorage INSTANCE = new FirebaseStorage();

  @NonNull
  public static FirebaseStorage getInstance() {
    return INSTANCE;
  }

  @NonNull
  public StorageReference getReference(@NonNull String path) {
    return new StorageReference(
        new File(new File(ActivityThread.currentApplication().getFilesDir(), "storage"), path));
  }
}
