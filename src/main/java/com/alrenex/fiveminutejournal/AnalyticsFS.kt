/*
 * Keeps a per-event counter in the Firestore analytics collection, with one document per event
 * name holding a count field.
 */
package com.alrenex.fiveminutejournal

import com.alrenex.etils.etil.FirebaseEtil
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import timber.log.Timber

object AnalyticsFS {
  fun incrementCount(event: String) {
    // update() fails when the document is missing, so the first increment for a new event falls
    // through to the listener below.
    FirebaseFirestore.getInstance().collection("analytics")
        .document(event)
        .update("count", FieldValue.increment(1L))
        .addOnCompleteListener { task ->
          val failedToFindDocToUpdate = FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to increment count for $event", false)
          // The document is created with count 1 only when the error message contains the
          // NOT_FOUND text. Other failures are left to the helper.
          if (failedToFindDocToUpdate) {
            // The counter document doesn't exist yet, so create it starting at 1
            val index = task.exception?.message?.indexOf("NOT_FOUND: No document to update", 0)
            if (index != null && index > -1) {
              FirebaseFirestore.getInstance().collection("analytics").document(event).set(mapOf("count" to 1))
            }
          } else {
            Timber.d("Successfully incremented for $event")
          }
        }
  }
}
