// Stand-in for Firebase Realtime Database's DatabaseError.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {
  private final String message;

  DatabaseError(String message) {
    this.message = message;
  }

  @NonNull
  @Override
  public String toString() {
    return "DatabaseError: " + message;
  }
}
