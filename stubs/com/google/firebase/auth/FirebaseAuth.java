package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Auth (a sign-in service that can't run here): accounts live in memory,
 * and nobody is signed in until an account is made.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Makes a user with a new uid and signs it in; an address that isn't plain ASCII fails. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Only the address pattern can fail here, with IllegalArgumentException; Firebase Auth
        // also rejects a reused address or a short password.
        if (!email.matches("[\\w.!#$%&'*+/=?^`{|}~-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        }
        currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        return Tasks.forResult(new AuthResult());
    }
}
