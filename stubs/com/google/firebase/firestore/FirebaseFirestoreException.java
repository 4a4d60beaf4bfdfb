package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's failure type.
 */
public class FirebaseFirestoreException extends Exception {
}
