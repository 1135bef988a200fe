// Stand-in for Firebase Storage's StorageMetadata: the size of an uploaded object.
package com.google.firebase.storage;

public class StorageMetadata {
  private final long sizeBytes;

  StorageMetadata(long sizeBytes) {
    this.sizeBytes = sizeBytes;
  }

  public long getSizeBytes() {
    return sizeBytes;
  }
}
