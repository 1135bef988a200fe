package com.alrenex.etils

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

/**
 * Firestore document in "internal_todos". All parameters have defaults, so toObject() gets the
 * no-argument constructor it needs.
 */
class InternalTodoFS(
  var id: String? = null,
  var userEmail: String? = null,
  var text: String? = null,
  var isChecked: Boolean = false
) {

  companion object {
    const val INTERNAL_TODOS_COLLECTION = "internal_todos"
    const val FIELD_USER_EMAIL = "userEmail"

    fun queryForUser(email: String): Query {
      return FirebaseFirestore.getInstance().collection(INTERNAL_TODOS_COLLECTION).whereEqualTo(FIELD_USER_EMAIL, email)
    }
  }
}
