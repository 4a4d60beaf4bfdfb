package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (a document database that can't be reached here): documents live in
 * memory, keyed "collection/id", starting with the server's documents in stubs/firebase-server.json.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final Map<String, Map<String, Object>> documents;
    private FirebaseFirestoreSettings firestoreSettings;

    private FirebaseFirestore() {
        JsonObject server = new Gson().fromJson(new InputStreamReader(
                FirebaseFirestore.class.getResourceAsStream("/firebase-server.json"), StandardCharsets.UTF_8),
                JsonObject.class);
        documents = new Gson().fromJson(server.get("firestore"),
                new TypeToken<HashMap<String, HashMap<String, Object>>>() {
                }.getType());
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return firestoreSettings;
    }

    /**
     * Accepted at any time here; Firestore throws IllegalStateException once the instance has been
     * used.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        firestoreSettings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * Runs the function on the main thread; its updates are written only when it returns, and an
     * exception fails the task with nothing written.
     */
    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        // Runs once here; Firestore runs the function on a background thread and may rerun it when
        // a document it read changes.
        return Tasks.call(() -> {
            Transaction transaction = new Transaction(this);
            T result = function.apply(transaction);
            transaction.commit();
            return result;
        });
    }
}
