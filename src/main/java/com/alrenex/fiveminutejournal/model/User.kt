/*
 * Models a user record kept in a Firestore collection, plus static access to that collection and
 * the signed-in user's email. An instance is built from a FirebaseUser or from raw fields, and the
 * three-argument constructor stamps the creation time. saveUserToFirestore merges the object into
 * a document keyed by email. userReference resolves the current user's document through
 * AuthUtil.getUuid().
 */
package com.alrenex.fiveminutejournal.model

import android.content.Context
import android.content.Intent
import com.alrenex.fiveminutejournal.AuthenticationActivity
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.alrenex.etils.etil.CrashEtil
import com.google.common.base.Preconditions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions

class User {

  lateinit var email: String
  lateinit var displayName: String
  lateinit var photoUrl: String
  var createdAtMillis: Long = 0L

  /**
   * Leaves the lateinit fields unset; Firestore's object mapping needs a no-argument constructor
   * to build instances when reading.
   */
  constructor() {}

  /**
   * Email and display name are force-unwrapped, so a FirebaseUser lacking either throws
   * NullPointerException; a missing photo URL becomes an empty string.
   */
  constructor(firebaseUser: FirebaseUser) : this(
      firebaseUser.email!!,
      firebaseUser.displayName!!,
      firebaseUser.photoUrl?.toString() ?: "")

  constructor(email: String, displayName: String, photoUrl: String) {
    this.email = email
    this.displayName = displayName
    this.photoUrl = photoUrl
    // Every object built here carries the current time, and the merge write stores it, so saving a
    // freshly built User replaces any earlier creation time.
    createdAtMillis = System.currentTimeMillis()
  }

  @Exclude
  fun saveUserToFirestore(onSuccessRunnable: Runnable?) {
    val instance = FirebaseFirestore.getInstance()
    val usersRef = instance.collection(USER_COLLECTION)
    // Keyed by email, the same id AuthUtil.getUuid() gives a signed-in user, so userReference points at
    // this document.
    usersRef.document(email)
        .set(this, SetOptions.merge())
        .addOnSuccessListener {
          // Runs only after the write succeeds; on failure the runnable is never called.
          onSuccessRunnable?.run()
        }
        .addOnFailureListener { e -> CrashEtil.logAndShowToast("Failed to set the user in AuthenticationActivity e: $e") }
  }

  companion object {
    const val USER_COLLECTION = "user"

    @get:Exclude
    val userReference: DocumentReference
      get() = FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(AuthUtil.getUuid())

    @get:Exclude
    val usersQuery: Query
      get() = FirebaseFirestore.getInstance().collection(USER_COLLECTION)

    @Exclude
    fun getEmail(context: Context): String? {
      val instance = FirebaseAuth.getInstance()
      // Throws when nobody is signed in, so only signed-in callers may use this.
      val user: FirebaseUser = Preconditions.checkNotNull(instance.currentUser)
      val email = user.email
      if (email == null) {
        // Starts the sign-in screen but still returns the null email, so callers must handle null.
        context.startActivity(Intent(context, AuthenticationActivity::class.java))
      }
      return email
    }
  }
}
