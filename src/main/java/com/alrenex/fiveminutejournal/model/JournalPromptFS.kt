/*
 * Models one user's daily journal prompt entry as a Firestore document, and its companion
 * functions create, read, page through and update those documents. The secondary constructor,
 * createNewFirebase and the update functions all address a document whose id comes from
 * constructKey, and the read queries bound their results by that same key. The shared query is
 * filtered by the signed-in uuid and the type, capped at an inclusive id bound and ordered by id
 * descending. loadMore steps back one day and reuses the one-shot query. Results reach callers
 * through callbacks, which are skipped when FirebaseEtil reports an error.
 */
package com.alrenex.fiveminutejournal.model

import com.alrenex.etils.etil.DateEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import java.util.Calendar
import timber.log.Timber

// Firebase needs an empty constructor for deserialization
class JournalPromptFS() {
  /**
   * Holds the document id; the secondary constructor sets it from constructKey. Because it is
   * lateinit, reading it before it is assigned throws.
   */
  lateinit var id: String
  var createdAtMillis: Long = 0
  lateinit var uuid: String
  lateinit var type: JournalPromptType
  lateinit var text: String
  /**
   * Only internalUri is set by the secondary constructor; externalUri and the thumbnail fields
   * stay null until they are written through updateFirebase with their FIELD_ keys.
   */
  var internalUri: String? = null
  var externalUri: String? = null
  var thumbnailUri: String? = null
  var thumbnailId: String? = null
  lateinit var ymd: String

  /**
   * Delegates to the empty constructor first, then fills every field; a null text is stored as an
   * empty string, and createdAtMillis is the wall-clock time at construction.
   */
  constructor(type: JournalPromptType, ymd: String, text: String? = null, internalUri: String? = null) : this() {
    id = constructKey(type, ymd)
    createdAtMillis = System.currentTimeMillis()
    uuid = AuthUtil.getUuid()
    this.type = type
    this.text = text ?: ""
    this.internalUri = internalUri
    this.ymd = ymd
  }

  companion object {
    /**
     * These strings must match the property names above, because Firestore maps properties by name
     * and the queries and update maps use these keys.
     */
    val JOURNAL_PROMPT_COLLECTION = "journal_prompt"
    val FIELD_ID = "id"
    val FIELD_CREATED_AT_MILLIS = "createdAtMillis"
    val FIELD_UUID = "uuid"
    val FIELD_TYPE = "type"
    val FIELD_TEXT = "text"
    val FIELD_YMD = "ymd"
    val FIELD_INTERNAL_URI = "internalUri"
    val FIELD_EXTERNAL_URI = "externalUri"
    val FIELD_THUMBNAIL_URI = "thumbnailUri"
    val FIELD_THUMBNAIL_ID = "thumbnailId"

    /**
     * Sets the page size used by loadMore.
     */
    val NUM_JOURNAL_PROMPTS_TO_LOAD = 5

    /**
     * Constructs the document id for a journal prompt. The format
     * looks like `{uuid}-{ymd}-{type}`.
     */
    fun constructKey(type: JournalPromptType, ymd: String): String {
      // Reads the uuid at call time, so keys depend on the current user, and the type is appended
      // through its toString. For example, uuid "u1", ymd "Y" and type T give "u1-Y-T".
      return AuthUtil.getUuid() + "-" + ymd + "-" + type
    }

    fun loadMore(
      type: JournalPromptType,
      oldestYearMonthDayLoaded: String,
      listener: (List<JournalPromptFS>) -> Unit
    ) {
      // Moves one day before the oldest loaded day, because the query's id bound is inclusive and
      // would otherwise return that day again.
      val dateCalendar: Calendar = DateEtil.getYearMonthDayCalendar(oldestYearMonthDayLoaded)
      dateCalendar.add(Calendar.DAY_OF_YEAR, -1)
      val newOldestDate = DateEtil.getYearMonthDayString(dateCalendar)

      fetchQueryOnce(type, newOldestDate, NUM_JOURNAL_PROMPTS_TO_LOAD) { journalPrompts ->
        listener(journalPrompts)
      }
    }

    /**
     * Fetches the exact one day of a journal prompt. If none exists, returns null
     */
    fun fetch(
      type: JournalPromptType,
      ymd: String,
      listener: (JournalPromptFS?) -> Unit
    ): ListenerRegistration {
      // The ymd equality pins a single day, and limit(1) keeps at most one match. The listener
      // keeps firing on changes until the returned registration is removed, and it receives null
      // when nothing matches.
      return JournalPromptFS.getCollectionReference(JOURNAL_PROMPT_COLLECTION)
          .whereEqualTo(FIELD_UUID, AuthUtil.getUuid())
          .whereEqualTo(FIELD_TYPE, type)
          .whereEqualTo(FIELD_YMD, ymd)
          .whereLessThanOrEqualTo(FIELD_ID, constructKey(type, ymd))
          .limit(1)
          .addSnapshotListener { snapshot: QuerySnapshot?, error: FirebaseFirestoreException? ->
            val errorMsg = "Failed to listen for journal prompt updates on $type $ymd ${error?.message}"
            // When the handler returns true, the error counts as handled and the caller's listener
            // is not invoked for this event.
            if (FirebaseEtil.handleFirebaseFirestoreException(error, errorMsg)) return@addSnapshotListener
            if (snapshot != null) {
              // toObjects builds each entry through the empty constructor and then sets its
              // properties by name.
              val journalPrompts = snapshot.toObjects(JournalPromptFS::class.java)
              listener(journalPrompts.firstOrNull())
            }
          }
    }

    /**
     * Listens for up to `numDaysBefore` entries at or before `yearMonthDay`, newest first.
     */
    fun fetchQueryContinuously(
        type: JournalPromptType,
        yearMonthDay: String,
        numDaysBefore: Int,
        listener: (List<JournalPromptFS>) -> Unit
    ): ListenerRegistration {
      // The caller owns the returned registration and must remove it to stop updates.
      return getQuery(type, yearMonthDay, numDaysBefore)
          .addSnapshotListener { snapshot: QuerySnapshot?, error: FirebaseFirestoreException? ->
            val errorMsg = "Failed to fetch journal prompts, error: ${error?.message ?: ""}"
            if (FirebaseEtil.handleFirebaseFirestoreException(error, errorMsg)) return@addSnapshotListener
            if (snapshot != null) {
              val journalPrompts = snapshot.toObjects(JournalPromptFS::class.java)
              listener(journalPrompts)
            }
          }
    }

    fun fetchQueryOnce(
        type: JournalPromptType,
        yearMonthDay: String,
        limit: Int,
        listener: (List<JournalPromptFS>) -> Unit
    ) {
      // Runs a single get with no live updates; on failure the listener is never called, so
      // callers receive no empty-list signal.
      getQuery(type, yearMonthDay, limit).get()
          .addOnCompleteListener { task: Task<QuerySnapshot> ->
            val errorMsg = "Failed to fetch journal prompts, error: ${task.exception?.message ?: ""}"
            if (FirebaseEtil.handleFirestoreErrorQuerySnapshot(task, errorMsg)) return@addOnCompleteListener
            // Reads task.result only after the error check has passed.
            val journalPrompts = task.result.toObjects(JournalPromptFS::class.java)
            listener(journalPrompts)
          }
    }

    private fun getQuery(
        type: JournalPromptType,
        yearMonthDay: String,
        limit: Int
    ): Query {
      Timber.d("journalprompt ${AuthUtil.getUuid()} ${type.toString()} ${constructKey(type, yearMonthDay)}")
      // Combines equality filters on uuid and type with a range and orderBy on id, which Firestore
      // may require a composite index to serve.
      return JournalPromptFS.getCollectionReference(JOURNAL_PROMPT_COLLECTION)
          .whereEqualTo(FIELD_UUID, AuthUtil.getUuid())
          .whereEqualTo(FIELD_TYPE, type)
          .whereLessThanOrEqualTo(FIELD_ID, constructKey(type, yearMonthDay))
          .orderBy(FIELD_ID, Query.Direction.DESCENDING)
          .limit(limit.toLong())
    }


    fun getCollectionReference(collectionName: String): CollectionReference {
      return FirebaseFirestore.getInstance()
          .collection(collectionName)
    }

    /**
     * Only builds a reference; nothing is written until set or update is called on it.
     */
    fun getNewReference(key: String, collectionName: String): DocumentReference {
      return getCollectionReference(collectionName)
          .document(key)
    }

    fun createNewFirebase(
      type: JournalPromptType,
      ymd: String,
      text: String? = null,
      internalUri: String? = null
    ) {
      val newJournalPrompt = JournalPromptFS(type, ymd, text, internalUri)
      val key: String = JournalPromptFS.constructKey(type, ymd)
      val newReference: DocumentReference = getNewReference(key, JOURNAL_PROMPT_COLLECTION)
      // set overwrites any document with the same key, so creating the same type and day twice
      // replaces the earlier entry, including createdAtMillis.
      newReference.set(newJournalPrompt)
          .addOnCompleteListener { task: Task<Void> ->
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(task,
                    "Failed to create new journal prompt, text: $text"))
              return@addOnCompleteListener
            Timber.d("Successfully saved new journal prompt, text: $text")
          }
    }

    fun updateFirebaseText(type: JournalPromptType, ymd: String, text: String) {
      Timber.d("Updating of $type $ymd to $text")
      // Firestore update fails when the document does not exist; that failure goes to the error
      // handler, and nothing is created.
      JournalPromptFS.getCollectionReference(JOURNAL_PROMPT_COLLECTION)
          .document(constructKey(type, ymd))
          .update(mapOf(
              FIELD_TYPE to type,
              FIELD_TEXT to text
          ))
          .addOnCompleteListener { task: Task<Void> ->
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(task,
                    "Failed to update journal prompt, ymd: $ymd, text: $text"))
              return@addOnCompleteListener
            Timber.d("Successfully updated journal prompt, ymd: $ymd, text: $text")
          }
    }
    /**
     * Always sends the type along with the field. If fieldKey equals FIELD_TYPE, mapOf keeps the
     * later pair, so the string value replaces the type.
     */
    fun updateFirebase(type: JournalPromptType, ymd: String, fieldKey: String, fieldValue: String) {
      this.updateFirebase(type, ymd, mapOf(
          FIELD_TYPE to type,
          fieldKey to fieldValue
      ))
    }
    fun updateFirebase(type: JournalPromptType, ymd: String, updateMap: Map<String, Any>) {
      // Logs each update pair as "key value", separated by spaces.
      Timber.d("Updating firestore with ${updateMap.map { (k, v) -> "$k $v" }.joinToString(" ")}}")
      JournalPromptFS.getCollectionReference(JOURNAL_PROMPT_COLLECTION)
          .document(constructKey(type, ymd))
          .update(updateMap)
          .addOnCompleteListener { task: Task<Void> ->
            if (FirebaseEtil.handleFirestoreErrorTaskVoid(task,
                    "Failed to update journal prompt, ymd: $ymd, type: $type, map: $updateMap"))
              return@addOnCompleteListener
            Timber.d("Successfully updated journal prompt, ymd: $ymd, type: $type, map: $updateMap")
          }
    }
  }
}
