/*
 * Reports whether a Firebase user is signed in and chooses the id that identifies the current
 * user. getUuid() returns the email of a signed-in user, or else an id read from shared
 * preferences. User documents in Firestore are looked up by that id.
 */
package com.alrenex.fiveminutejournal.util

import android.app.Activity
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.ActivityEtil
import com.alrenex.fiveminutejournal.AuthenticationActivity
import com.alrenex.fiveminutejournal.FiveMinuteJournalApplication
import com.alrenex.fiveminutejournal.PreferenceConstants
import com.google.common.base.Preconditions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import java.util.UUID

object AuthUtil {

  fun isLoggedIn(): Boolean {
    val instance = FirebaseAuth.getInstance()
    return instance.currentUser != null
  }

  fun isLoggedOut(): Boolean {
    val instance = FirebaseAuth.getInstance()
    return instance.currentUser == null
  }

  fun handleLoggedOutUser(activity: Activity?) {
    // A null activity throws here; otherwise the sign-in screen opens and the current activity
    // finishes.
    ActivityEtil.launchActivityAndFinish(
        activity!!, AuthenticationActivity::class.java)
  }

  @Deprecated("")
  val userEmail: String
    get() {
      val instance = FirebaseAuth.getInstance()
      // Throws if no user is signed in, and the next line throws if that user has no email.
      val user: FirebaseUser = Preconditions.checkNotNull(instance.currentUser)
      return user.email!!
    }

  private fun generateUUID(): String =
      UUID.randomUUID().toString().run { this.substring(this.length / 2) }

  /**
   * Logged-out users are identified by the id stored in shared preferences,
   * logged-in users by their email.
   */
  fun getUuid(): String {
    if (isLoggedOut()) {
      val storedUserId =
          FiveMinuteJournalApplication.getSharedPreferencesString(PreferenceConstants.UUID)
      if (storedUserId == null) {
        // The toast is only a report; the force-unwrap below still throws NullPointerException.
        CrashEtil.logAndShowToast("UUID was null...should never happen when getting uuid of logged out user")
      }
      return storedUserId!!
    }
    return userEmail
  }
}
