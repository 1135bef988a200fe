// Stand-in for Firebase Firestore (not served by any registry here): an in-memory document store.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
  private final String id;
  final Map<String, Object> data;

  DocumentSnapshot(String id, Map<String, Object> data) {
    this.id = id;
    this.data = data;
  }

  public String getId() { return id; }

  public boolean exists() { return data != null; }

  public Map<String, Object> getData() { return data == null ? null : new HashMap<>(data); }

  public <T> T toObject(Class<T> valueType) { return data == null ? null : Mapper.toObject(data, valueType); }

  /**
   * Compares only id and data, not the path or metadata that the real equals also checks.
   */
  @Override public boolean equals(Object o) {
    return o instanceof DocumentSnapshot && id.equals(((DocumentSnapshot) o).id) && Objects.equals(data, ((DocumentSnapshot) o).data);
  }

  @Override public int hashCode() { return Objects.hash(id, data); }
}
