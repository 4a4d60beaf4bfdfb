package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firestore document's address.
 */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, ?> data) {
        // Nested maps stay shared with the caller here; Firestore serializes the data when set.
        firestore.documents.put(path, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    DocumentSnapshot snapshot() {
        Map<String, Object> data = firestore.documents.get(path);
        return new DocumentSnapshot(data == null ? null : new HashMap<>(data));
    }
}
