package com.alrenex.fiveminutejournal

import com.alrenex.fiveminutejournal.model.User
import com.alrenex.fiveminutejournal.util.AuthUtil
import com.google.firebase.auth.FirebaseAuth

object UserMigration {
  fun copyDataFromGeneratedUUIDToEmail(onMigrationCompleteRunnable: Runnable?) {
    val storedUserId = FiveMinuteJournalApplication.getSharedPreferencesString("user_id")
    val email = AuthUtil.userEmail

    val auth = FirebaseAuth.getInstance()
    // currentUser is null when nobody is signed in and is passed to User as-is.
    val firebaseUser = auth.currentUser

    /**
     * We create a new User object using our generated firebase user
     */
    val user = User(firebaseUser)
    user.saveUserToFirestore(null)

    // Cleared right after the save starts, not after it completes.
    FiveMinuteJournalApplication.setSharedPreferencesString("user_id", "")
  }
}
