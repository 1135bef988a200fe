/*
 * Runs Google sign-in and turns it into a Firebase Authentication session for one
 * FragmentActivity, which must forward onStart, onStop and onActivityResult here. launchLogin
 * opens Google's sign-in screen, and its result comes back through onActivityResult under
 * REQUEST_CODE_SIGN_IN. The account's ID token is then exchanged for a Firebase credential. When a
 * user is present, the auth-state listener added in onStart calls loginSuccess, which writes the
 * user to Firestore, records the first login time once and switches to the target activity. The
 * loading view is shown when a sign-in result arrives and hidden when that attempt fails or
 * completes.
 */
package com.alrenex.etils.etil

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alrenex.etils.efirebase.UserFSEtil
import com.alrenex.etils.extensions.setLong
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import timber.log.Timber

class AuthenticationControllerEtil(
    private val activity: FragmentActivity,
    private val firebaseAuth: FirebaseAuth,
    private val sharedPreferences: SharedPreferences,
    private val targetMainActivityClass: Class<*>,
    firebaseWebClientId: String,
    private val loadingScreen: View
) {

    /**
     * The ID token requested with the web client ID is what firebaseAuthWithGoogle later passes to
     * GoogleAuthProvider, so it must be requested here.
     */
    val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(firebaseWebClientId)
        .requestEmail()
        .build()

    /**
     * Built while the object is constructed, so the activity must already be usable.
     * enableAutoManage ties the client's connect and disconnect to that activity's lifecycle.
     */
    private var googleClient = GoogleApiClient.Builder(activity)
          .enableAutoManage(activity, getOnConnectionFailedListener())
          .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
          .build()

    fun launchLogin() {
        Timber.d("auth launchLogin")
        val signIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient)
        // The result goes to the host activity, which has to pass it on to onActivityResult here
        // with the same request code.
        activity.startActivityForResult(signIntent, AuthenticationControllerEtil.REQUEST_CODE_SIGN_IN)
    }

    fun onStart() {
        // Once this is added in onStart, it'll trigger handleSignInOrSignOut() once on Activity creation.
        firebaseAuth.addAuthStateListener(authStateListener)
    }
    fun onStop() {
        // Remove the listener once the Activity stops.
        firebaseAuth.removeAuthStateListener(authStateListener)
    }

    private fun getOnConnectionFailedListener(): GoogleApiClient.OnConnectionFailedListener {
        return object : GoogleApiClient.OnConnectionFailedListener {
            override fun onConnectionFailed(connectionResult: ConnectionResult) {
                CrashEtil.log("onConnectionFailed() $connectionResult")
                if (connectionResult.hasResolution()) {
                    try {
                        connectionResult.startResolutionForResult(
                            activity,
                            AuthenticationControllerEtil.REQUEST_CODE_RESOLVE_CONNECTION)
                    } catch (e: IntentSender.SendIntentException) {
                        CrashEtil.log("Google connection could not be established for Google API Client")
                    }
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            AuthenticationControllerEtil.REQUEST_CODE_SIGN_IN -> {
                // The loading screen stays up until onComplete hides it, or until a failure
                // branch hides it.
                showLoadingScreen()
                val result = checkNotNull(Auth.GoogleSignInApi.getSignInResultFromIntent(data!!))
                Timber.d("REQUEST_CODE_SIGN_IN status: %s status code: %s", result.status,
                         result.status.statusCode)
                if (result.isSuccess) {
                    Timber.d("Google sign-in was successful")
                    val account = checkNotNull(result.signInAccount)
                    firebaseAuthWithGoogle(account)
                } else {
                    // Every failure hides the loading screen. Only this status gets the network
                    // toast; every other failure shows the status and logs it.
                    hideLoadingScreen()
                    if (result.status.statusCode == CommonStatusCodes.NETWORK_ERROR) {
                        Etil.showToast(activity, "Not detecting a network connection.")
                    } else {
                        val message = String.format("Found a non-successful google api sign-in case. Status: %s status code: %s", result.status, result.status.statusCode)
                        Etil.showToast(activity, message)
                        CrashEtil.log(message)
                    }
                }
            }
            // Reached after the user works through a connection resolution started by the
            // connection-failure listener; any other result code leaves the client disconnected.
            REQUEST_CODE_RESOLVE_CONNECTION -> {
                Timber.d("Request Code REQUEST_CODE_RESOLVE_CONNECTION")
                if (resultCode == Activity.RESULT_OK) googleClient.connect()
            }
        }
    }
    /**
     * The listener calls this on every auth change and once when it is registered, so a user who
     * is already signed in goes straight through loginSuccess.
     */
    private fun handleSignInOrSignOut(firebaseAuth: FirebaseAuth) {
        val user = firebaseAuth.currentUser
        if (user != null) {
            // User is signed in
            Timber.d("onAuthStateChanged:signed_in:%s", user.uid)
            loginSuccess()
        } else {
            // User is signed out
            Timber.d("onAuthStateChanged:signed_out")
        }
    }

    private fun loginSuccess() {
        val user = firebaseAuth.currentUser
        if (user != null) {
            val name = user.displayName
            Timber.d("Login has been done successfully! For: %s", user.email)
            Etil.showToast(activity, "Hi, $name.")
            saveUserToFirestore()
            saveFirstTimeLoginMillis()

            // The current activity is finished, so leaving the target activity does not return to
            // the login screen.
            ActivityEtil.launchActivityAndFinish(activity, targetMainActivityClass)
        }
    }

    /**
     * -1 marks "never stored". For example, the first login stores the current millis, and later
     * logins read that stored value rather than -1, so they leave it unchanged.
     */
    private fun saveFirstTimeLoginMillis() {
        val firstLoginMillisDefaultValue: Long = -1
        val firstLoginMillis = sharedPreferences.getLong(AuthenticationControllerEtil.FIRST_LOGIN_MILLIS, firstLoginMillisDefaultValue)
        if (firstLoginMillis == firstLoginMillisDefaultValue) {
            sharedPreferences.setLong(AuthenticationControllerEtil.FIRST_LOGIN_MILLIS, System.currentTimeMillis())
        }
    }

    private fun saveUserToFirestore() {
        if (firebaseAuth.currentUser == null) {
            Etil.showToast(activity, "Couldn't login. Close the app and try again.")
            return
        }

        val currentUser = firebaseAuth.currentUser!!

        val userFSEtil = UserFSEtil(currentUser)
        // Keys come from UserFSEtil's field constants, and each value is read from the wrapper
        // built around the current user.
        val userHashMap = hashMapOf(
            UserFSEtil.FIELD_EMAIL to userFSEtil.email,
            UserFSEtil.FIELD_DISPLAY_NAME to userFSEtil.displayName,
            UserFSEtil.FIELD_PHOTO_URL to userFSEtil.photoUrl
        )

        userFSEtil.updateFirestore(userHashMap)
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        Timber.d("firebaseAuthWithGoogle:" + acct.id)

        // Only the Google ID token is used; the access-token argument is null.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        FirebaseAuth.getInstance().signInWithCredential(credential)
            .addOnCompleteListener(activity, object : OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    hideLoadingScreen()
                    Timber.d("task.isSuccessful() %s", task.isSuccessful)
                    // A successful sign-in needs nothing more here: the auth-state listener sees
                    // the new user and calls loginSuccess.
                    if (!task.isSuccessful && task.exception != null) {
                        Timber.d("task.getException() %s", task.exception.toString())
                        CrashEtil.logAndShowToast("Authentication Failed - Please Retry")
                        // The 3000 ms delay leaves the toast on screen before the activity closes.
                        Handler(Looper.getMainLooper()).postDelayed(Runnable {
                            activity.finish()
                        }, 3000)
                    }
                }
            })
    }

    private fun showLoadingScreen() {
        loadingScreen.visibility = View.VISIBLE
    }

    internal fun hideLoadingScreen() {
        loadingScreen.visibility = View.GONE
    }

    companion object {
        const val FIRST_LOGIN_MILLIS = "first_login_millis"
        /**
         * These two codes keep the sign-in result apart from the connection-resolution result in
         * onActivityResult.
         */
        private const val REQUEST_CODE_SIGN_IN = 101
        private const val REQUEST_CODE_RESOLVE_CONNECTION = 102
    }

    /**
     * The same instance is added in onStart and removed in onStop, so removal matches the
     * registration.
     */
    private val authStateListener = object : FirebaseAuth.AuthStateListener {
        override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
            handleSignInOrSignOut(firebaseAuth)
        }
    }

}
