/*
 * Keeps a comma-joined list of names for each document id in a Firestore collection. The
 * constructor turns on offline persistence and binds the collection. getTotalAdded reads the
 * stored totalName field and writes it back with the new name appended through addNewName.
 * getNameString reads the same field and passes it, or null, to an IDatabaseCallback. Every read
 * and write is an asynchronous Firestore task.
 */
package com.application.mj19.util

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings

class DatabaseModi {
    private lateinit var mDatabase: CollectionReference
    init {
        createDataInstance()
    }

    fun createDataInstance() {

        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true).build()

        // Firestore settings can only be changed before the instance is first used, so this must
        // run before any other Firestore call in the process.
        FirebaseFirestore.getInstance().firestoreSettings = settings
        mDatabase = FirebaseFirestore.getInstance().collection("IndPeopleadded")

    }

    fun addNewName(id: String, names:String){

        val fields = HashMap<String,String>()
        fields["totalName"] = names
        // set replaces the whole document, so totalName ends up holding exactly the string passed
        // in, and the empty success listener ignores the result.
        mDatabase.document(id).set(fields).addOnSuccessListener {  }
    }

    fun getTotalAdded(id: String, name:String){
        val docRef = mDatabase.document(id)
        docRef.get().addOnSuccessListener(object :OnSuccessListener<DocumentSnapshot>{
            override fun onSuccess(snapshot: DocumentSnapshot?) {
                if (snapshot != null && snapshot.exists()) {

                    val totalName = snapshot.getString("totalName")
                    // Example: a stored "Ann" plus the name "Bob" is written as "Ann,Bob", while a
                    // missing document or field stores just "Bob".
                    if(totalName!=null) {
                        addNewName(
                            id,
                            totalName + "," + name
                        )
                    }else{
                        addNewName(id, name)
                    }

                }else{
                    addNewName(id,name)
                }
            }

        })

        }
    fun getNameString(id: String, iDatabaseCallback: IDatabaseCallback){
        val docRef = mDatabase.document(id)
        docRef.get().addOnSuccessListener(object :OnSuccessListener<DocumentSnapshot>{
            override fun onSuccess(snapshot: DocumentSnapshot?) {
                if (snapshot != null && snapshot.exists()) {

                    val totalName = snapshot.getString("totalName")
                    if(totalName!=null) {
                        iDatabaseCallback.getString(totalName)
                    }else{
                        iDatabaseCallback.getString(null)
                    }

                }else{
                    iDatabaseCallback.getString(null)
                }
            }

        })

    }

}
