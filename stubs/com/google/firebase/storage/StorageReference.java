// Stand-in for Firebase Storage's StorageReference: one object, kept as a local file.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StorageReference {
  private final File file;

  StorageReference(File file) {
    this.file = file;
  }

  @NonNull
  public UploadTask putFile(@NonNull Uri uri) {
    return new UploadTask(file, () -> {
      try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
        return in.readAllBytes();
      }
    });
  }

  @NonNull
  public UploadTask putBytes(@NonNull byte[] bytes) {
    return new UploadTask(file, () -> bytes);
  }

  /** A file: URI of the stored object; fails when nothing was uploaded here. */
  @NonNull
  public Task<Uri> getDownloadUrl() {
    return file.exists()
        ? Tasks.forResult(Uri.fromFile(file))
        : Tasks.forException(new FileNotFoundException(file.getPath()));
  }
}
