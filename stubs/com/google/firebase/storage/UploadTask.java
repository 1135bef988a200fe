// Stand-in for Firebase Storage's UploadTask: writes the bytes to the object's file, then completes.
package com.google.firebase.storage;

import androidx.annotation.Nullable;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
  /**
   * Uploads synchronously in the constructor, unlike Firebase, which uploads in the background.
   */
  UploadTask(File file, Callable<byte[]> bytes) {
    try {
      byte[] data = bytes.call();
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), data);
      source.setResult(new TaskSnapshot(data.length));
    } catch (Exception e) {
      source.setException(e);
    }
  }

  public static class TaskSnapshot {
    private final long size;

    TaskSnapshot(long size) {
      this.size = size;
    }

    @Nullable
    public StorageMetadata getMetadata() {
      return new StorageMetadata(size);
    }

    public long getBytesTransferred() {
      return size;
    }

    public long getTotalByteCount() {
      return size;
    }
  }
}
