// Stand-in for Firebase Firestore (not served by any registry here): an in-memory document store.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

public class FirebaseFirestore {
  private static FirebaseFirestore instance;
  /** Documents by path ("collection/id"). */
  final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
  private final List<Runnable> listeners = new ArrayList<>();

  public static synchronized FirebaseFirestore getInstance() {
    if (instance == null) instance = new FirebaseFirestore();
    return instance;
  }

  public CollectionReference collection(String path) {
    return new CollectionReference(this, path);
  }

  /** Posts the snapshot to the main looper now and again whenever it changes, until removed. */
  <T> ListenerRegistration listen(Supplier<T> snapshot, EventListener<T> listener) {
    Object[] last = {null};
    boolean[] removed = {false};
    Runnable refresh = () -> {
      T value = snapshot.get();
      if (value.equals(last[0])) return;
      last[0] = value;
      new Handler(Looper.getMainLooper()).post(() -> {
        if (!removed[0]) listener.onEvent(value, null);
      });
    };
    listeners.add(refresh);
    refresh.run();
    return () -> {
      removed[0] = true;
      listeners.remove(refresh);
    };
  }

  void changed() {
    for (Runnable r : new ArrayList<>(listeners)) r.run();
  }
}
