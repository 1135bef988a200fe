/*
 * Base activity that applies the stored theme first. On creation it can send a logged-out user to
 * the authentication activity and make sure a UUID is saved under a given preference key; the two
 * optional constructor interfaces switch these checks on. Fragments extending BaseFragmentEtil
 * register a lifecycle listener through provideActivityLifecycleListener in their onAttach, and
 * the activity forwards its onDestroy and permission results to that listener.
 */
package com.alrenex.etils

import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.etil.AuthenticationEtil
import com.alrenex.etils.extensions.setString
import com.google.firebase.auth.FirebaseAuth

open class BaseActivityEtil(
    private val sharedPreferences: SharedPreferences,
    private val canCheckForLogout: CanCheckForLogout? = null,
    private val canCheckForUUID: CanCheckForUUID? = null
): AppCompatActivity(), BaseFragmentEtil.CanSetActivityListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    ThemerEtil.activityOnCreate(this, sharedPreferences)
    super.onCreate(savedInstanceState)

    if (canCheckForLogout != null) {
      val isLoggedOut = AuthenticationEtil.isLoggedOut(canCheckForLogout.firebaseAuth)
      if (isLoggedOut) AuthenticationEtil.handleLoggedOutUser(activity = this, authenticationActivityClass = canCheckForLogout.authenticationActivityClass)
    }

    if (canCheckForUUID != null) {
      // A missing key reads as the empty default, so a missing value and an empty one both get a
      // fresh UUID, while an existing UUID is never replaced.
      val uuidString = sharedPreferences.getString(canCheckForUUID.prefKeyUUID, "")
      if (TextUtils.isEmpty(uuidString)) {
        // Set the UUID
        sharedPreferences.setString(canCheckForUUID.prefKeyUUID, AuthenticationEtil.generateUUID())
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    lifecycleActivityListener?.onDestroy()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    lifecycleActivityListener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * Only one listener is held: each new registration replaces the previous one, and nothing here
   * clears it.
   */
  private var lifecycleActivityListener: BaseFragmentEtil.LifecycleActivityListener? = null
  override fun provideActivityLifecycleListener(lifecycleActivityListener: BaseFragmentEtil.LifecycleActivityListener) {
    this.lifecycleActivityListener = lifecycleActivityListener
  }

  interface CanCheckForLogout {
    val firebaseAuth: FirebaseAuth
    val authenticationActivityClass: Class<*>
  }

  interface CanCheckForUUID {
    val prefKeyUUID: String
  }

}
