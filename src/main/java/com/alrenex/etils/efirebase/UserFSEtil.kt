package com.alrenex.etils.efirebase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import com.alrenex.etils.etil.AuthenticationEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import timber.log.Timber
import java.util.ArrayList
import java.util.Locale

class UserFSEtil : BaseModelFS {

  /**
   * Left unset by the no-argument constructor until Firestore mapping fills it. Reading it before
   * then throws UninitializedPropertyAccessException.
   */
  lateinit var email: String
  lateinit var displayName: String
  lateinit var photoUrl: String
  /**
   * Stays -1 on an instance whose stored document has no creation time.
   */
  var createdAtMillis: Long = -1

  /**
   * Private counters are reached by Firestore mapping through the explicit getter and setter pairs
   * below, under the names in the FIELD_ constants.
   */
  private var numSnippetsThroughClipboard: Int = 0
  private var numSnippetsThroughShareIntent: Int = 0
  private var prefix: String? = null
  val todosList: MutableList<String> = ArrayList()

  private val collectionReference: CollectionReference = FirebaseFirestore.getInstance().collection(USER_COLLECTION)

  /**
   * Firestore's toObject needs this no-argument constructor to build instances from snapshots.
   */
  constructor()

  constructor(email: String, displayName: String, photoUrl: String) {
    this.email = email
    this.displayName = displayName
    this.photoUrl = photoUrl
    this.createdAtMillis = System.currentTimeMillis()
  }

  /**
   * Throws IllegalStateException when the account has no email or display name. A missing photo
   * URL becomes an empty string instead.
   */
  constructor(firebaseUser: FirebaseUser) : this(
    checkNotNull(firebaseUser.email),
    checkNotNull(firebaseUser.displayName),
    firebaseUser.photoUrl?.toString() ?: ""
  )

  @Exclude override fun getCollectionReference(): CollectionReference {
    return collectionReference
  }

  /**
   * The email doubles as the document ID, matching the IDs the companion helpers build from the
   * signed-in email.
   */
  override fun getKey(): String {
    return email
  }

  fun getNumSnippetsThroughClipboard(): Int {
    return numSnippetsThroughClipboard
  }

  fun setNumSnippetsThroughClipboard(numSnippetsThroughClipboard: Int) {
    this.numSnippetsThroughClipboard = numSnippetsThroughClipboard
  }

  fun getNumSnippetsThroughShareIntent(): Int {
    return numSnippetsThroughShareIntent
  }

  fun setNumSnippetsThroughShareIntent(numSnippetsThroughShareIntent: Int) {
    this.numSnippetsThroughShareIntent = numSnippetsThroughShareIntent
  }

  fun getPrefix(): String? {
    return prefix
  }

  fun setPrefix(prefix: String?) {
    this.prefix = prefix
  }

  fun saveNewTodo(todoText: String) {
    todosList.add(todoText)
    collectionReference.document(getKey()).update("todosList", todosList).
        addOnCompleteListener { task: Task<Void?> -> FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Error while saving todos list", true) }
  }

  interface FetchUserCallback {
    fun onUserFetched(user: UserFSEtil)
  }

  companion object {

    /**
     * Must be assigned before getEmail runs for a signed-out user. Otherwise the property access
     * throws.
     */
    lateinit var authenticationActivityClass: Class<*>

    const val USER_COLLECTION = "user"
    const val FIELD_EMAIL = "email"
    const val FIELD_DISPLAY_NAME = "displayName"
    const val FIELD_PHOTO_URL = "photoUrl"
    const val FIELD_CREATED_AT_MILLIS = "createdAtMillis"
    const val FIELD_NUM_SNIPPETS_THROUGH_CLIPBOARD = "numSnippetsThroughClipboard"
    const val FIELD_NUM_SNIPPETS_THROUGH_SHARE_INTENT = "numSnippetsThroughShareIntent"

    /**
     * With no signed-in email, this opens the sign-in screen, logs and toasts, and returns an
     * empty string rather than throwing.
     */
    fun getEmail(context: Context): String {
      val email = FirebaseAuth.getInstance().currentUser?.email
      if (email == null) {
        context.startActivity(Intent(context, authenticationActivityClass))
      }
      return email ?: run {
        CrashEtil.logAndShowToast("Something has seriously gone wrong and email is null!")
        return ""
      }
    }

    @JvmStatic
    fun fetchUser(activity: Activity, userCallback: FetchUserCallback?) {
      // The error handler returns true on failure, so each listener returns early in that case.
      FirebaseFirestore.getInstance().collection(USER_COLLECTION)
        .document(getEmail(activity)).get().addOnCompleteListener { task ->
          if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(
              task,
              "Couldn't find user with email: ${getEmail(activity)}"
            )
          ) return@addOnCompleteListener
          // The user may sign out while the read is in flight, and then the result is dropped.
          if (FirebaseAuth.getInstance().currentUser == null) return@addOnCompleteListener

          val userObject = task.result.toObject(UserFSEtil::class.java)

          // A successful read that maps to null means no stored document, so the user is handled
          // as logged out and the callback is not called.
          userObject ?: run {
            CrashEtil.logAndShowToast("User should not be null! %s".format(AuthenticationEtil.getUserEmail(FirebaseAuth.getInstance())))
            AuthenticationEtil.handleLoggedOutUser(activity, authenticationActivityClass)
            return@addOnCompleteListener
          }

          userCallback!!.onUserFetched(userObject)
        }
    }

    /**
     * Reads the user, then adds 1 to the stored count in place, so increments made at the same
     * time all count. A missing document leaves the count unchanged.
     */
    @JvmStatic fun incrementNumSnippetsFromClipboard(activity: Activity) {
      // The read only confirms that the document exists. The increment itself is done server-side
      // by updateField.
      FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(getEmail(activity)).get().addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(task, "Failed to get user")) return@addOnCompleteListener
        Timber.d("Successfully got user object")
        val user = task.result.toObject(UserFSEtil::class.java)
        if (user != null) {
          updateField(activity, FIELD_NUM_SNIPPETS_THROUGH_CLIPBOARD, FieldValue.increment(1))
        }
      }
    }

    /**
     * Same existence check and server-side increment as the clipboard counter, applied to the
     * share-intent field.
     */
    @JvmStatic fun incrementNumSnippetsFromShareIntent(activity: Activity) {
      FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(getEmail(activity)).get().addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorDocumentSnapshot(task, "Failed to get user")) return@addOnCompleteListener
        Timber.d("Successfully got user object")
        val user = task.result.toObject(UserFSEtil::class.java)
        if (user != null) {
          updateField(activity, FIELD_NUM_SNIPPETS_THROUGH_SHARE_INTENT, FieldValue.increment(1))
        }
      }
    }

    /**
     * fieldValue may be a plain value or a FieldValue sentinel such as increment. The update fails
     * if the document is missing.
     */
    @JvmStatic fun updateField(activity: Activity, fieldKey: String, fieldValue: Any) {
      FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(getEmail(activity)).update(fieldKey, fieldValue).addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update field " + fieldKey + " with " + fieldValue)) return@addOnCompleteListener
        Timber.d("Updated field $fieldKey with $fieldValue")
      }
    }

    /**
     * Unlike getEmail, this returns null when no user is signed in and launches nothing.
     */
    private fun getCurrentUserDocument(): DocumentReference? {
      val email = AuthenticationEtil.getUserEmail(FirebaseAuth.getInstance()) ?: return null
      return FirebaseFirestore.getInstance().collection(USER_COLLECTION).document(email)
    }

    /**
     * The caller removes the returned registration when its screen closes. Null when no user is
     * signed in.
     */
    fun getLiveUpdatesToCurrentUser(userCallback: (UserFSEtil) -> Unit): ListenerRegistration? {
      val userDocument = getCurrentUserDocument() ?: return null
      // The listener first fires with the current document, then on every change. Error events are
      // toasted and skipped, and snapshots that map to no user are ignored.
      return userDocument.addSnapshotListener { documentSnapshot, exception ->
        if (exception != null) {
          CrashEtil.logAndShowToast(exception)
          return@addSnapshotListener
        }

        documentSnapshot?.toObject(UserFSEtil::class.java)?.let { user ->
          userCallback(user)
        }
      }
    }

    fun getTimeSavedForSnippetsSaved(res: Resources, locale: Locale, numSnippetsThroughClipboard: Int): String? {
      // Estimated 5 seconds saved per snippet
      val estTimeSavedSeconds = numSnippetsThroughClipboard * 5
      return DateEtil.getTimeString(res, locale, estTimeSavedSeconds)
    }

    /**
     * Does nothing when signed out. The written field is the one mapped by getPrefix and
     * setPrefix.
     */
    fun saveSnippetPrefix(prefix: String) {
      val userDocument = getCurrentUserDocument() ?: return
      userDocument.update("prefix", prefix).addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update prefix field with $prefix")) return@addOnCompleteListener
        Timber.d("Successfully saved prefix $prefix")
      }
    }
  }

}
