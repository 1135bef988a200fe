/*
 * Shared sign-in helpers for these tests, plus checks of the sign-in screen and of the redirect
 * for signed-out users. idToken builds a token with fixed claims; signIn uses it as a Firebase
 * Google credential; signInResult builds the Intent Google's sign-in screen answers with, either
 * an account or only a failure Status. nextStarted reports the class of the activity started next.
 * GuardedActivity is a bare BaseActivityEtil wired to Firebase auth, so its logout check can run
 * without MainActivity.
 */
package com.alrenex.fiveminutejournal

import android.app.Activity
import android.content.Intent
import android.view.View
import com.alrenex.etils.BaseActivityEtil
import com.alrenex.etils.etil.AuthenticationControllerEtil
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A Google id token (JWT) naming the user; header and signature are dummies. */
fun idToken(email: String): String {
  val claims = """{"sub":"id-$email","email":"$email","name":"Ada Lovelace","picture":"content://none/photo.jpg"}"""
  // Only the middle claims segment carries data; it is URL-safe base64 with padding. The name and
  // picture claims are what the sign-in toast and stored user document later show.
  return "e30." + Base64.getUrlEncoder().encodeToString(claims.toByteArray()) + ".sig"
}

fun signIn(email: String) = FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(email), null))

/** Google's sign-in screen answering: the signed-in account, or only a failed status. */
fun signInResult(email: String? = null, status: Int = 8): Intent = Intent().apply {
  // Without an email, only a failure Status is returned. The default code of 8 is the one whose
  // code the sign-in screen shows in its toast.
  if (email == null) putExtra("googleSignInStatus", Status(status))
  else putExtra("googleSignInAccount", GoogleSignInAccount.zaa("id-$email", idToken(email), email, "Ada Lovelace",
      null, null, null, 9_999_999_999L, "id-$email", HashSet()))
}

/**
 * The class name of the next started activity, or null when none was started.
 */
fun nextStarted(a: Activity): String? = shadowOf(a).nextStartedActivity?.component?.className

class GuardedActivity : BaseActivityEtil(FiveMinuteJournalApplication.sharedPreferences, object : BaseActivityEtil.CanCheckForLogout {
  override val firebaseAuth = FirebaseAuth.getInstance()
  override val authenticationActivityClass: Class<*> = AuthenticationActivity::class.java
})

class SignInTest : AppTest() {

  @Test
  fun signInScreen() {
    val auth = start(AuthenticationActivity::class.java)
    val loading = auth.findViewById<View>(R.id.loading_screen)
    // Taps a button, checks that it requested Google sign-in, clears that request so only later
    // starts are seen, answers with result and idles.
    fun answer(button: Int, result: Intent) {
      tap(auth.findViewById(button))
      val request = shadowOf(auth).nextStartedActivityForResult
      assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.intent.action)
      shadowOf(auth).clearNextStartedActivities()
      shadowOf(auth).receiveResult(request.intent, Activity.RESULT_OK, result)
      idle()
    }
    // Status 7 gives a network message. Both failures hide the loading screen again and start
    // nothing.
    answer(R.id.create_account_button, signInResult(status = 7))
    assertEquals("Not detecting a network connection.", ShadowToast.getTextOfLatestToast())
    assertEquals(View.GONE, loading.visibility)
    answer(R.id.login_text_button, signInResult(status = 8))
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith("status code: 8"))
    assertEquals(View.GONE, loading.visibility)
    assertNull(nextStarted(auth))

    // Lower bound for the first-login time that the successful sign-in records.
    val before = System.currentTimeMillis()
    answer(R.id.login_text_button, signInResult("ada@example.com"))
    assertEquals("Hi, Ada Lovelace.", ShadowToast.getTextOfLatestToast())
    // The user document is keyed by email and holds the token's name and picture.
    assertEquals(mapOf("email" to "ada@example.com", "displayName" to "Ada Lovelace", "photoUrl" to "content://none/photo.jpg"),
        document("user", "ada@example.com"))
    val first = FiveMinuteJournalApplication.getSharedPreferencesLong(AuthenticationControllerEtil.FIRST_LOGIN_MILLIS)
    assertTrue(first in before..System.currentTimeMillis())
    assertEquals(MainActivity::class.java.name, nextStarted(auth))
    assertTrue(auth.isFinishing)

    // Opening the sign-in screen while signed in goes straight to MainActivity and leaves the
    // first-login time as it was.
    val again = start(AuthenticationActivity::class.java)
    assertEquals(MainActivity::class.java.name, nextStarted(again))
    assertEquals(first, FiveMinuteJournalApplication.getSharedPreferencesLong(AuthenticationControllerEtil.FIRST_LOGIN_MILLIS))
  }

  @Test
  fun loggedOutRedirect() {
    // Signed out, the guarded activity starts AuthenticationActivity and finishes itself; once
    // signed in, it does neither.
    val out = Robolectric.buildActivity(GuardedActivity::class.java).setup().get()
    assertEquals(AuthenticationActivity::class.java.name, nextStarted(out))
    assertTrue(out.isFinishing)
    signIn("ada@example.com")
    val signedIn = Robolectric.buildActivity(GuardedActivity::class.java).setup().get()
    assertNull(nextStarted(signedIn))
    assertFalse(signedIn.isFinishing)
  }
}
