package com.application.mj19.util

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings

/**
 * Wraps the "IndPeopleadded" collection, where each document id holds a comma-joined list of names
 * in its "totalName" field.
 */
class DatabaseModi {
    private lateinit var mDatabase2: CollectionReference
    init {
        createDataInstance()
    }

    /**
     * Settings are applied before the collection is taken, because Firestore rejects settings
     * changes once the instance has been used.
     */
    fun createDataInstance() {

        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true).build()

        FirebaseFirestore.getInstance().firestoreSettings = settings
        mDatabase2 = FirebaseFirestore.getInstance().collection("IndPeopleadded")

    }

    /**
     * set() replaces the whole document, so any earlier totalName is overwritten, not merged.
     */
    fun addNewName(id: String, mes:String){

        val messge = HashMap<String,String>()
        messge["totalName"] = mes
        mDatabase2.document(id).set(messge).addOnSuccessListener {  }
    }

    /**
     * Reads, then writes back the appended value: stored "a,b" plus name "c" becomes "a,b,c". A
     * missing document or field stores just the name; a failed read writes nothing.
     */
    fun getTotalAdded(id: String, name:String){
        val docRef = mDatabase2.document(id)
        docRef.get().addOnSuccessListener(object :OnSuccessListener<DocumentSnapshot>{
            override fun onSuccess(snapshot: DocumentSnapshot?) {
                if (snapshot != null && snapshot.exists()) {

                    val name1 = snapshot.getString("totalName")
                    if(name1!=null) {
                        addNewName(
                            id,
                            name1 + "," + name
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
    /**
     * Passes the stored string, or null when the document or field is absent; if the read fails,
     * the callback is never called.
     */
    fun getNameString(id: String, iDatabaseCallback: IDatabaseCallback){
        val docRef = mDatabase2.document(id)
        docRef.get().addOnSuccessListener(object :OnSuccessListener<DocumentSnapshot>{
            override fun onSuccess(snapshot: DocumentSnapshot?) {
                if (snapshot != null && snapshot.exists()) {

                    val name1 = snapshot.getString("totalName")
                    if(name1!=null) {
                        iDatabaseCallback.getString(name1)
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
