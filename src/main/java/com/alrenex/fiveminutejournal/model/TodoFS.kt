package com.alrenex.fiveminutejournal.model

import com.alrenex.etils.etil.FirebaseEtil
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import timber.log.Timber

class TodoFS() {

  companion object {

    val TODO_COLLECTION = "todos"

    val FIELD_TEXT = "text"
    val FIELD_YMD = "ymd"
    val FIELD_IS_COMPLETED = "isCompleted"
    val FIELD_CREATED_AT_MILLIS = "createdAtMillis"
    val FIELD_USER_EMAIL = "userEmail"

    val collectionReference: CollectionReference = FirebaseFirestore.getInstance()
        .collection(TODO_COLLECTION)

    /**
     * Each read generates a fresh document id locally without any write.
     */
    val newReference: DocumentReference
      get() = FirebaseFirestore.getInstance()
          .collection(TODO_COLLECTION)
          .document()

    fun saveNewTodoToFirestore(ymd: String, text: String) {
      val todoFS = TodoFS(ymd, text)
      val error = "Couldn't save new todo ${todoFS.id} ${todoFS.text}"
      collectionReference.document(todoFS.id).set(todoFS).addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, error)) return@addOnCompleteListener
        Timber.d("Successfully saved new todo ${todoFS.id} ${todoFS.text}")
      }
    }

    /**
     * Only this user's todos (AuthUtil.getUuid()), as for the day's other todos below. The caller
     * removes the returned registration when its screen closes.
     */
    fun fetchTodosContinuouslyForYMD(ymd: String, callback: (todos: List<TodoFS>) -> Unit): ListenerRegistration {
      val query = collectionReference
          .whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUuid())
          .whereGreaterThanOrEqualTo(FIELD_YMD, ymd)
          .whereLessThanOrEqualTo(FIELD_YMD, ymd)
          .orderBy(FIELD_YMD)
          .orderBy(FIELD_CREATED_AT_MILLIS)
      return fetchTodosContinuously(query, callback)
    }
    fun fetchTodosContinuouslyNotYMD(notYMD: String, callback: (todos: List<TodoFS>) -> Unit): ListenerRegistration {
      val query = collectionReference
          .whereEqualTo(FIELD_USER_EMAIL, AuthUtil.getUuid())
          .whereNotEqualTo(FIELD_YMD, notYMD)
      return fetchTodosContinuously(query, callback)
    }
    fun fetchTodosContinuously(query: Query, callback: (todos: List<TodoFS>) -> Unit): ListenerRegistration {
      return query.addSnapshotListener { querySnapshot, e ->
        if (FirebaseEtil.handleFirebaseFirestoreException(e, "Couldn't fetch todos: ${e?.message}")) {
          return@addSnapshotListener
        }
        Timber.d("Fetched todos successfully")
        // A null snapshot yields null here, and the let then skips the callback.
        val todos = querySnapshot?.toObjects(TodoFS::class.java)
        todos?.let { callback(it) }
      }
    }

    fun deleteOnFirebase(id: String) {
      val error = "Failed to delete todo with id: $id"
      collectionReference.document(id).delete().addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, error)) return@addOnCompleteListener
        Timber.d("Successfully deleted todo id: $id")
      }
    }

    /**
     * The update targets an existing document; field is a stored name such as FIELD_TEXT or
     * FIELD_IS_COMPLETED.
     */
    fun updateField(id: String, field: String, value: Any) {
      collectionReference.document(id).update(field, value).addOnCompleteListener { task ->
        if (FirebaseEtil.handleFirestoreErrorTaskVoid(task, "Failed to update todo for $field with $value")) return@addOnCompleteListener
        Timber.d("Successfully updated todo for $field with $value")
      }
    }
  }

  lateinit var id: String

  lateinit var userEmail: String

  lateinit var ymd: String
  lateinit var text: String
  @JvmField var isCompleted: Boolean = false

  var createdAtMillis: Long = 0L

  constructor(ymd: String, text: String) : this() {
    this.id = newReference.id
    this.userEmail = AuthUtil.getUuid()
    this.ymd = ymd
    this.text = text
    this.createdAtMillis = System.currentTimeMillis()
  }

}
