package com.alrenex.etils

import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import timber.log.Timber

/**
 * AnalyticsFS -> Firestore
 */
class AnalyticsFSEtil {
  companion object {
    fun log(event: String) {
      // Firestore's update fails on a document that doesn't exist yet, so a count is only recorded
      // once fetch has created the document for this event.
      FirebaseFirestore.getInstance()
          .collection("analytics")
          .document(event)
          .update("count", FieldValue.increment(1))
          .addOnCompleteListener { task ->
            val success = !FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to increment count for $event")
            if (!success) return@addOnCompleteListener
            Timber.d("Successfully incremented for $event")
          }
    }

    /**
     * @param event Key name of the event to identify uniquely
     * @param callback onComplete for firestoreRef...
     */
    fun fetch(event: String, callback: (Int) -> Unit) {
      FirebaseFirestore.getInstance()
          .collection("analytics")
          .document(event)
          .get()
          .addOnCompleteListener { task ->
            val msg = "Failed to fetch for $event exception ${task.exception}"
            val success = !FirebaseEtil.handleFirestoreErrorDocumentSnapshot(task, msg)
            // Without a usable count the callback gets -1. A failed fetch leaves the stored count
            // alone; only a document that doesn't exist yet is created, with count 0.
            if (!success) {
              callback(-1)
              if (!task.isSuccessful) return@addOnCompleteListener
              // Create new event key in Firestore document with value set to 0 initially
              FirebaseFirestore.getInstance()
                  .collection("analytics")
                  .document(event)
                  .set(mapOf("count" to 0))
                  .addOnCompleteListener { taskCreate ->
                    val creationSuccess = !FirebaseEtil.handleFirestoreErrorTaskVoid(taskCreate, "Failed to create new $event with count 0")
                    if (!creationSuccess) return@addOnCompleteListener
                    Timber.d("Successfully created new $event with count initialized to 0")
                  }
              return@addOnCompleteListener
            }
            val snapshot = task.result
            val count = snapshot.data?.get("count")
            // A missing or non-Long count becomes -1, so callers can tell "no usable count" apart
            // from a real 0.
            val countLong = (count as? Long) ?: -1
            Timber.d("Successfully fetched $event with count: $countLong")
            // toInt keeps only the low 32 bits, so a count past Int.MAX_VALUE arrives wrapped.
            callback(countLong.toInt())
          }
    }
  }
}
