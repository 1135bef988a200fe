// Stand-in for Firebase Firestore (not served by any registry here): an in-memory document store.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
  private final List<QueryDocumentSnapshot> documents;

  QuerySnapshot(List<QueryDocumentSnapshot> documents) { this.documents = documents; }

  @Override public Iterator<QueryDocumentSnapshot> iterator() { return documents.iterator(); }

  public <T> List<T> toObjects(Class<T> clazz) {
    List<T> list = new ArrayList<>();
    for (QueryDocumentSnapshot d : documents) list.add(d.toObject(clazz));
    return list;
  }

  /**
   * Equality compares only documents, unlike Firestore, which also compares query and metadata.
   */
  @Override public boolean equals(Object o) { return o instanceof QuerySnapshot && documents.equals(((QuerySnapshot) o).documents); }

  @Override public int hashCode() { return documents.hashCode(); }
}
