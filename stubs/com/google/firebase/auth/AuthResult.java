// Stand-in for Firebase Auth's AuthResult: the user a sign-in produced.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class AuthResult {
  private final FirebaseUser user;

  AuthResult(FirebaseUser user) {
    this.user = user;
  }

  @NonNull
  public FirebaseUser getUser() {
    return user;
  }
}
