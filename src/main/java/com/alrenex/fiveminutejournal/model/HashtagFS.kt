/*
 * Models a user's hashtag stored in the Firestore "hashtags" collection and offers callback-based
 * lookup and creation. findOrCreateNewHashtag chains the two: fetchHashtagOnce queries by the
 * current getUuid value and the exact text, and only when nothing matches does createNewHashtag
 * build an instance with a fresh document id and a color gradient, then write it. Callbacks run
 * only after a successful task; when the error helper reports failure, no callback fires.
 */
package com.alrenex.fiveminutejournal.model

import android.content.Context
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.fiveminutejournal.ColorHelper
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import timber.log.Timber

/**
 * The empty primary constructor lets Firestore's toObjects build instances, filling the lateinit
 * fields afterwards.
 */
class HashtagFS() {

  companion object {

    val HASHTAG_COLLECTION = "hashtags"

    // Fields
    val FIELD_TEXT = "text"
    val FIELD_USER_EMAIL = "userEmail"

    val collectionReference: CollectionReference = FirebaseFirestore.getInstance()
        .collection(HASHTAG_COLLECTION)

    /**
     * Each read yields a new reference with a locally generated id; nothing is written until set
     * is called on it.
     */
    val newReference: DocumentReference
      get() = collectionReference.document()

    fun fetchHashtagOnce(hashtagText: String, callback: (hashtagFS: HashtagFS?) -> Unit) {
      collectionReference.whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUuid()).whereEqualTo(FIELD_TEXT, hashtagText).get().addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(task, "Couldn't fetch hashtag $hashtagText")) { return@addOnCompleteListener }
        Timber.d("Fetched hashtag successfully")
        val resultList = task.result.toObjects(HashtagFS::class.java)
        // When several documents share this text, the first returned is used; an empty result
        // gives null.
        val hashtagFS = if (resultList.size > 0) resultList[0] else null
        callback(hashtagFS)
      }
    }
    fun createNewHashtag(context: Context, hashtagText: String, callback: (hashtagFS: HashtagFS) -> Unit) {
      val hashtagFS = HashtagFS(context, hashtagText)
      val error = "Failed to create new hashtag $hashtagText"
      // The document is written under the id already stored in its id field, so the saved field
      // matches the document key.
      collectionReference.document(hashtagFS.id).set(hashtagFS).addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, error)) return@addOnCompleteListener
        Timber.d("Created new hashtag successfully $hashtagText")
        callback(hashtagFS)
      }
    }

    /**
     * Looks up the hashtag once first and only creates a new one when none
     * with this text exists yet.
     */
    fun findOrCreateNewHashtag(context: Context, hashtagText: String, callback: ((hashtagFS: HashtagFS) -> Unit)? = null) {
      fetchHashtagOnce(hashtagText) { hashtagFS ->
        if (hashtagFS == null) {
          createNewHashtag(context, hashtagText, { newHashtagFS -> callback?.invoke(newHashtagFS) })
        } else {
          callback?.invoke(hashtagFS)
        }
      }
    }
  }

  lateinit var id: String
  lateinit var userEmail: String
  lateinit var text: String
  var createdAtMillis: Long = 0L

  var startColor: Int = 0
  var endColor: Int = 0

  /**
   * The given colors are kept only if both are non-null; if just one is given, a random gradient
   * pair replaces both.
   */
  constructor(context: Context, text: String, startColor: Int? = null, endColor: Int? = null)
      : this() {
    this.id = newReference.id
    this.userEmail = AuthUtil.getUuid()
    this.text = text
    this.createdAtMillis = System.currentTimeMillis()
    if (startColor != null && endColor != null) {
      this.startColor = startColor
      this.endColor = endColor
    } else {
      val pair = ColorHelper.generateRandomGradient(context)
      this.startColor = pair.first
      this.endColor = pair.second
    }
  }

}
