// Stand-in for Firebase Auth's GoogleAuthProvider: wraps a Google id token as a credential.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GoogleAuthProvider {
  @NonNull
  public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
    return new AuthCredential(idToken);
  }
}
