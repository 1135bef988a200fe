/*
 * Handles activity results from a Google sign-in flow. A connection-resolution result reconnects
 * the Google API client. A sign-in result is unpacked into an account, and that account's ID token
 * is exchanged for a Firebase credential. The caller passes its own request codes, and
 * onActivityResult picks a branch by comparing against them. The success runnable runs only after
 * Firebase sign-in succeeds, from the task's completion listener.
 */
package com.alrenex.fiveminutejournal

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.alrenex.etils.etil.Etil
import com.alrenex.etils.etil.CrashEtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.common.base.Preconditions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider

import timber.log.Timber

object GoogleSignInHelper {

  fun onActivityResult(c: Context?, requestCode: Int, resultCode: Int, data: Intent?,
                       requestCodeForResolveConnection: Int, requestCodeForSignIn: Int,
                       googleClient: GoogleApiClient?, onSignInSuccessRunnable: Runnable) {

    // The codes are checked in this order, so if the two supplied codes are equal, the
    // resolve-connection branch wins and the sign-in branch never runs.
    if (requestCode == requestCodeForResolveConnection) {
      CrashEtil.log("Request Code REQUEST_CODE_RESOLVE_CONNECTION")
      // The client reconnects only when the resolution activity returned RESULT_OK, and a null
      // client is skipped.
      if (resultCode == Activity.RESULT_OK) {
        googleClient?.connect()
      }

    } else if (requestCode == requestCodeForSignIn) {

      // data!! throws if the sign-in activity returned no intent, and checkNotNull throws if the
      // API gives no result.
      val result = Preconditions.checkNotNull(Auth.GoogleSignInApi.getSignInResultFromIntent(data!!))
      Timber.d("REQUEST_CODE_SIGN_IN status: " + result.status.toString() + " status code: " + result.status.statusCode)

      if (result.isSuccess) {
        Timber.d("Google sign-in was successful")

        val account = Preconditions.checkNotNull(result.signInAccount)

        // Firebase sign-in is asynchronous, so this returns before the runnable has run.
        signIntoFirebaseAuth(account, onSignInSuccessRunnable)
      } else if (result.status.statusCode == CommonStatusCodes.NETWORK_ERROR) {
        // Not connected to network
        Etil.showToast(c, "Not detecting a network connection.")
      } else {
        // Any other status is only logged, and the user sees no message.
        CrashEtil.log("Found a non-successful google api sign-in case. Status: " + result.status.toString()
            + " status code: " + result.status.statusCode)
      }

    }

  }

  private fun signIntoFirebaseAuth(account: GoogleSignInAccount, onSignInSuccessRunnable: Runnable) {
    // Only the Google ID token is passed, with a null access token.
    val credential = GoogleAuthProvider.getCredential(account.idToken, null)
    val auth = FirebaseAuth.getInstance()
    auth.signInWithCredential(credential)
        .addOnCompleteListener({ task ->
          Timber.d("signInWithCredential:onComplete:%s", task.isSuccessful)

          // If sign in fails, display a message to the user.
          if (!task.isSuccessful) {
            Timber.d("signInWithCredential %s", task.exception)
            // On failure the runnable is not run.
            CrashEtil.logAndShowToast("Authentication Failed - Please Retry")
          } else {
            onSignInSuccessRunnable.run()
          }

        })
  }
}
