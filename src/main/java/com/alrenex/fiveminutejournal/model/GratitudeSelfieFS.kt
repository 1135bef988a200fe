/*
 * Firestore model and access helpers for gratitude selfies, stored as one document per user per
 * day in the gratitude_selfie collection. Each document's key is the current user's uuid and the
 * ymd joined by a hyphen. createNewFirestore writes the document, and the update helpers change
 * fields on that same key. The Firestore update call fails when the document does not exist, so
 * the document must be created before it is updated. Every write reports its failures through
 * FirebaseEtil and logs success with Timber. query streams the user's documents back as instances
 * built through the no-argument constructor.
 */
package com.alrenex.fiveminutejournal.model

import android.net.Uri
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.fiveminutejournal.Analytics
import com.alrenex.fiveminutejournal.AnalyticsFS
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import timber.log.Timber

/**
 * Field-name constants must match the property names below, because documents are written from and
 * mapped back onto this class by name.
 */
const val GRATITUDE_SELFIE_COLLECTION = "gratitude_selfie"

const val FIELD_ID = "id"
const val FIELD_UUID = "uuid"
const val FIELD_YMD = "ymd"
const val FIELD_EXTERNAL_URI = "externalUri"
const val FIELD_THUMBNAIL_URI = "thumbnailUri"
const val FIELD_CAPTION_TEXT = "captionText"

class GratitudeSelfieFS {

  companion object {
    /**
     * For a uuid U and a ymd Y the key is "U-Y". A user therefore has at most one document per
     * ymd.
     */
    fun constructKey(ymd: String): String {
      return AuthUtil.getUuid() + "-" + ymd
    }

    /**
     * The listener stays registered until the returned registration is removed, and calls the
     * callback with the full list on every change, newest ymd first. On an error or a null snapshot
     * the callback is not called.
     */
    fun query(callback: (List<GratitudeSelfieFS>) -> Unit): ListenerRegistration {
      return FirebaseFirestore.getInstance().collection(GRATITUDE_SELFIE_COLLECTION)
          .whereEqualTo(FIELD_UUID, AuthUtil.getUuid()).orderBy(FIELD_YMD, Query.Direction.DESCENDING)
          .addSnapshotListener { snapshot, e ->
            if (FirebaseEtil.handleFirebaseFirestoreException(e, "Failed to query for gratitude selfies")) return@addSnapshotListener
            // When snapshot is null, the count in this log reads "null".
            Timber.d("Successful snapshot of gratitude selfies (count: " + snapshot?.count() + ")")

            if (snapshot != null) {
              val queryResults: List<GratitudeSelfieFS> = snapshot.toObjects(GratitudeSelfieFS::class.java)
              callback(queryResults)
            }
          }
    }

    /**
     * Stores the Uri's string form, the same type that the externalUri property holds.
     */
    fun updateExternalUri(ymd: String, externalUri: Uri) {
      FirebaseFirestore.getInstance().collection(GRATITUDE_SELFIE_COLLECTION).document(GratitudeSelfieFS.constructKey(ymd))
          .update(FIELD_EXTERNAL_URI, externalUri.toString())
          .addOnCompleteListener { task ->
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update external uri for selfie gratitude ymd=$ymd")) return@addOnCompleteListener
            Timber.d("Successfully updated external uri for selfie gratitude ymd=$ymd")
          }
    }

    /**
     * Applies every entry of updateMap as given, so the caller decides which fields change despite
     * the method's name.
     */
    fun updateThumbnailUri(ymd: String, updateMap: Map<String, Any>) {
      FirebaseFirestore.getInstance().collection(GRATITUDE_SELFIE_COLLECTION).document(GratitudeSelfieFS.constructKey(ymd))
          .update(updateMap)
          .addOnCompleteListener { task ->
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update thumbnail uri for selfie gratitude ymd=$ymd")) return@addOnCompleteListener
            Timber.d("Successfully updated thumbnail uri for selfie gratitude ymd=$ymd")
          }
    }

    /**
     * The analytics count is incremented before the write and regardless of its outcome.
     */
    fun createNewFirestore(ymd: String, onCompleteCallback: () -> Unit) {
      AnalyticsFS.incrementCount(Analytics.NUM_GRATITUDE_SELFIES)

      FirebaseFirestore.getInstance().collection(GRATITUDE_SELFIE_COLLECTION).document(GratitudeSelfieFS.constructKey(ymd))
          .set(GratitudeSelfieFS(ymd))
          .addOnCompleteListener { task ->
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to create new gratitude selfie for ymd=$ymd")) return@addOnCompleteListener
            Timber.d("Successfully created new gratitude selfie for ymd=$ymd")

            // Runs only after a successful write, which makes it the safe point to start calling
            // the update helpers for this ymd.
            onCompleteCallback()
          }
    }

    /**
     * A null updatedText writes an explicit null into the caption field.
     */
    fun updateCaptionText(ymd: String, updatedText: String?) {
      FirebaseFirestore.getInstance().collection(GRATITUDE_SELFIE_COLLECTION).document(constructKey(ymd))
          .update(FIELD_CAPTION_TEXT, updatedText)
          .addOnCompleteListener { task ->
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update gratitude selfie with new caption=" + updatedText)) return@addOnCompleteListener
            Timber.d("Successfully updated gratitude selfie with new caption=$updatedText")
          }
    }
  }

  /**
   * lateinit fields are filled either by the ymd constructor or by Firestore mapping. Reading them
   * on an instance that came from neither throws UninitializedPropertyAccessException.
   */
  lateinit var uuid: String
  lateinit var ymd: String
  var externalUri: String? = null
  var thumbnailUri: String? = null
  var captionText: String? = null
  var thumbnailId: String? = null
  lateinit var id: String // generated via uuid/ymd

  /**
   * No-argument constructor used by snapshot.toObjects to build instances before setting their
   * fields.
   */
  constructor()

  constructor(ymd: String, externalUri: String? = null, thumbnailUri: String? = null) {
    this.uuid = AuthUtil.getUuid()
    this.ymd = ymd
    // Null arguments leave the fields at their default of null.
    if (externalUri != null) this.externalUri = externalUri
    if (thumbnailUri != null) this.thumbnailUri = thumbnailUri

    // id equals the document key, so a stored record's id matches its document path.
    id = constructKey(ymd)
  }
}
