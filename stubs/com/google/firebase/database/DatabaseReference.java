// Stand-in for Firebase Realtime Database's DatabaseReference: reads and merges into the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
  private final Map<String, Object> root;
  private final String path;

  public interface CompletionListener {
    void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref);
  }

  DatabaseReference(Map<String, Object> root, String path) {
    this.root = root;
    this.path = path;
  }

  /** Sets each value at this path plus its key (keys may hold '/'), keeping the other children. */
  public void updateChildren(@NonNull Map<String, Object> update, @Nullable CompletionListener listener) {
    for (Map.Entry<String, Object> entry : update.entrySet()) {
      String[] keys = keys(path + "/" + entry.getKey());
      Map<String, Object> node = root;
      for (int i = 0; i < keys.length - 1; i++) {
        if (!(node.get(keys[i]) instanceof Map)) node.put(keys[i], new HashMap<String, Object>());
        node = (Map<String, Object>) node.get(keys[i]);
      }
      node.put(keys[keys.length - 1], entry.getValue());
    }
    if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
  }

  @NonNull
  public Task<DataSnapshot> get() {
    Object value = root;
    // A root path like "/" leaves one empty key, so get() returns null there, not the whole tree
    // as the real client does.
    for (String key : keys(path)) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    return Tasks.forResult(new DataSnapshot(value));
  }

  private static String[] keys(String path) {
    return path.replaceAll("^/+|/+$", "").split("/+");
  }
}
