/*
 * Checks Firestore task and listener results, and logs failures through CrashEtil. Void tasks can
 * also show a toast.
 */
package com.alrenex.etils.etil

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

/**
 * Each handle* function answers true when something went wrong, after logging it.
 */
object FirebaseEtil {

  fun handleFirestoreErrorTaskVoid(task: Task<*>, msg: String, showToast: Boolean = false): Boolean {
    if (task.isSuccessful) return false
    report("$msg: ${task.exception}", showToast)
    return true
  }

  /**
   * Also true when the document does not exist.
   */
  fun handleFirestoreErrorDocumentSnapshot(task: Task<DocumentSnapshot>, msg: String): Boolean {
    // A successful read of a missing document still counts as an error, so false always means the
    // document exists.
    if (task.isSuccessful && task.result?.exists() == true) return false
    report(if (task.isSuccessful) "$msg: document does not exist" else "$msg: ${task.exception}", false)
    return true
  }

  fun handleFirestoreErrorQuerySnapshot(task: Task<QuerySnapshot>, msg: String): Boolean {
    if (task.isSuccessful) return false
    report("$msg: ${task.exception}", false)
    return true
  }

  /**
   * A null exception counts as success and returns false without logging.
   */
  fun handleFirebaseFirestoreException(e: FirebaseFirestoreException?, msg: String): Boolean {
    if (e == null) return false
    report("$msg: $e", false)
    return true
  }

  private fun report(msg: String, showToast: Boolean) {
    // Toasting goes through CrashEtil.applicationContext, so it must be set before showToast is
    // true.
    if (showToast) CrashEtil.logAndShowToast(msg) else CrashEtil.log(msg)
  }
}
