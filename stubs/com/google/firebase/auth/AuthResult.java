package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's result of making an account; the app reads nothing from it.
 */
public class AuthResult {
}
