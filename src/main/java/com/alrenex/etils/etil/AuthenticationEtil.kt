/*
 * Stateless helpers that read the current Firebase user: whether one exists, its email and first
 * name. They also send a logged-out user to an authentication activity and make a short random ID.
 */
package com.alrenex.etils.etil

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import java.util.UUID

object AuthenticationEtil {

    /** True if current user is null. */
    @JvmStatic
    fun isLoggedOut(firebaseAuth: FirebaseAuth): Boolean {
        val firebaseUser = firebaseAuth.currentUser
        return firebaseUser == null
    }

    /** Performs the logic if the User is logged out. */
    @JvmStatic
    fun handleLoggedOutUser(activity: Activity, authenticationActivityClass: Class<*>) {
        ActivityEtil.launchActivityAndFinish(activity, authenticationActivityClass)
    }

    @JvmStatic
    fun getUserEmail(firebaseAuth: FirebaseAuth): String? {
        return if (firebaseAuth.currentUser != null) firebaseAuth.currentUser?.email else null
    }

    @JvmStatic
    fun getFirstName(firebaseAuth: FirebaseAuth): String? {
        return if (firebaseAuth.currentUser != null) {
            val name = firebaseAuth.currentUser?.displayName
            // The first space-separated token is returned, so "Ada Lovelace" gives "Ada" and a
            // name with no space is returned whole.
            name?.split(" ")?.get(0)
        } else {
            null
        }
    }

    fun generateUUID(): String {
        val uuid = UUID.randomUUID().toString()
        // A UUID string has 36 characters, so this starts at index 18 and returns the last 18
        // characters, which begin with a hyphen.
        val substringStartingIndex = uuid.length / 2
        return uuid.substring(substringStartingIndex)
    }
}
