// Stand-in for Firebase Auth's AuthResult: what a sign-in task completes with; no caller reads it.
package com.google.firebase.auth;

public class AuthResult {
}
