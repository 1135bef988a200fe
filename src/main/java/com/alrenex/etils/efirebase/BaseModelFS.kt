package com.alrenex.etils.efirebase

import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions

/**
 * A Firestore model stored as document getKey() in getCollectionReference().
 */
interface BaseModelFS {

  fun getCollectionReference(): CollectionReference

  fun getKey(): String

  /** Merges the given fields into this model's document, creating it when missing. */
  fun updateFirestore(map: Map<String, Any>) {
    getCollectionReference().document(getKey()).set(map, SetOptions.merge()).addOnCompleteListener { task ->
      FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update ${getKey()}")
    }
  }
}
