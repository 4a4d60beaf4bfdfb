package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Firestore transaction: reads see the stored documents, updates wait for commit.
 */
public class Transaction {
    private final FirebaseFirestore firestore;
    private final List<Object[]> updates = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /**
     * Reads after an update are allowed here; Firestore throws, requiring every read before any
     * write.
     */
    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.snapshot();
    }

    public Transaction update(DocumentReference documentRef, String field, Object value) {
        updates.add(new Object[]{documentRef.path, field, value});
        return this;
    }

    void commit() {
        for (Object[] update : updates) {
            firestore.documents.get((String) update[0]).put((String) update[1], update[2]);
        }
    }

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }
}
