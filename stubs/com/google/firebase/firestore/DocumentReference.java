// Stand-in for Firebase Firestore (not served by any registry here): an in-memory document store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
  private final FirebaseFirestore db;
  private final String path;

  DocumentReference(FirebaseFirestore db, String path) {
    this.db = db;
    this.path = path;
  }

  public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

  public Task<Void> set(Object data) { return write(Mapper.toMap(data), false); }

  /**
   * Every SetOptions acts as a top-level merge; the real merge also merges nested maps field by
   * field.
   */
  public Task<Void> set(Object data, SetOptions options) { return write(Mapper.toMap(data), true); }

  public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
    Map<String, Object> data = new HashMap<>();
    data.put(field, value);
    for (int i = 0; i < moreFieldsAndValues.length; i += 2) data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
    return update(data);
  }

  /**
   * Keys like "a.b" stay literal here; the real update reads them as nested field paths.
   */
  public Task<Void> update(Map<String, Object> data) {
    if (!db.docs.containsKey(path)) {
      return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
    }
    return write(Mapper.toMap(data), true);
  }

  public Task<Void> delete() {
    db.docs.remove(path);
    db.changed();
    return Tasks.forResult(null);
  }

  public Task<DocumentSnapshot> get() { return Tasks.forResult(snapshot()); }

  public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
    return db.listen(this::snapshot, listener);
  }

  private DocumentSnapshot snapshot() { return new DocumentSnapshot(getId(), db.docs.get(path)); }

  private Task<Void> write(Map<String, Object> data, boolean merge) {
    Map<String, Object> doc = merge && db.docs.containsKey(path) ? new HashMap<>(db.docs.get(path)) : new HashMap<>();
    for (Map.Entry<String, Object> e : data.entrySet()) {
      Object v = e.getValue();
      doc.put(e.getKey(), v instanceof FieldValue ? ((FieldValue) v).apply(doc.get(e.getKey())) : v);
    }
    db.docs.put(path, doc);
    db.changed();
    return Tasks.forResult(null);
  }
}
