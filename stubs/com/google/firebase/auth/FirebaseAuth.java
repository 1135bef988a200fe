// Stand-in for Firebase Auth's FirebaseAuth: an in-memory sign-in from the Google id token's claims.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class FirebaseAuth {
  private static final FirebaseAuth INSTANCE = new FirebaseAuth();

  private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
  private FirebaseUser currentUser;

  public interface AuthStateListener {
    void onAuthStateChanged(@NonNull FirebaseAuth auth);
  }

  @NonNull
  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  @Nullable
  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  /** Signs in the user named by the id token's payload claims (sub, email, name, picture). */
  @NonNull
  public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
    try {
      String payload = credential.idToken.split("\\.")[1];
      JSONObject claims = new JSONObject(
          new String(Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8));
      String picture = claims.optString("picture", null);
      currentUser = new FirebaseUser(claims.getString("sub"), claims.optString("email", null),
          claims.optString("name", null), picture == null ? null : Uri.parse(picture));
    } catch (Exception e) {
      return Tasks.forException(e);
    }
    listeners.forEach(this::post);
    return Tasks.forResult(new AuthResult());
  }

  public void signOut() {
    currentUser = null;
    listeners.forEach(this::post);
  }

  /** Like the real API, the listener also hears the current state right after it is added. */
  public void addAuthStateListener(@NonNull AuthStateListener listener) {
    listeners.add(listener);
    post(listener);
  }

  public void removeAuthStateListener(@NonNull AuthStateListener listener) {
    listeners.remove(listener);
  }

  private void post(AuthStateListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
  }
}
