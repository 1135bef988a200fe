package com.alrenex.fiveminutejournal

import com.alrenex.fiveminutejournal.model.FIELD_ID
import com.alrenex.fiveminutejournal.model.FIELD_UUID
import com.alrenex.fiveminutejournal.model.GRATITUDE_SELFIE_COLLECTION
import com.alrenex.fiveminutejournal.model.JournalPromptFS
import com.alrenex.fiveminutejournal.model.User
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

object UserMigration {
  fun copyDataFromGeneratedUUIDToEmail(onMigrationCompleteRunnable: Runnable?) {
    val storedUserId = FiveMinuteJournalApplication.getSharedPreferencesString(PreferenceConstants.UUID)
    val email = AuthUtil.userEmail

    val auth = FirebaseAuth.getInstance()
    // currentUser is null when nobody is signed in; AuthUtil.userEmail above already needs one.
    val firebaseUser = auth.currentUser

    /**
     * We create a new User object using our generated firebase user
     */
    val user = User(firebaseUser!!)

    // Keys start with the uuid (see constructKey), so the entries are copied to keys that start
    // with the email instead.
    val firestore = FirebaseFirestore.getInstance()
    val copies = listOf(JournalPromptFS.JOURNAL_PROMPT_COLLECTION, GRATITUDE_SELFIE_COLLECTION).map { collection ->
      firestore.collection(collection).whereEqualTo(FIELD_UUID, storedUserId).get().onSuccessTask { snapshot ->
        Tasks.whenAll(snapshot!!.map { document ->
          val key = email + document.id.removePrefix(storedUserId!!)
          firestore.collection(collection).document(key).set(document.data + mapOf(FIELD_UUID to email, FIELD_ID to key))
        })
      }
    }
    Tasks.whenAll(copies).addOnCompleteListener { copied ->
      user.saveUserToFirestore {
        // Cleared only once the copies and the save have succeeded, so a failed migration keeps
        // the generated id and its data.
        if (copied.isSuccessful) FiveMinuteJournalApplication.setSharedPreferencesString(PreferenceConstants.UUID, "")
        onMigrationCompleteRunnable?.run()
      }
    }
  }
}
