// Stand-in for Firebase Auth's FirebaseUser: the profile named by the sign-in token's claims.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds four fixed values; the real FirebaseUser is abstract with many more members.
 */
public class FirebaseUser {
  private final String uid;
  private final String email;
  private final String displayName;
  private final Uri photoUrl;

  FirebaseUser(String uid, String email, String displayName, Uri photoUrl) {
    this.uid = uid;
    this.email = email;
    this.displayName = displayName;
    this.photoUrl = photoUrl;
  }

  @NonNull
  public String getUid() {
    return uid;
  }

  @Nullable
  public String getEmail() {
    return email;
  }

  @Nullable
  public String getDisplayName() {
    return displayName;
  }

  @Nullable
  public Uri getPhotoUrl() {
    return photoUrl;
  }
}
