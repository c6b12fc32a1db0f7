// Stand-in for the Firebase SDK (not the real thing).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import java.security.SecureRandom

class CollectionReference internal constructor(collectionPath: String) : Query(collectionPath) {
    fun document(documentPath: String): DocumentReference = DocumentReference(collectionPath, documentPath)

    /** A reference with a fresh 20-character id. */
    fun document(): DocumentReference =
        DocumentReference(collectionPath, (1..20).map { ID_CHARACTERS[random.nextInt(ID_CHARACTERS.length)] }.joinToString(""))

    fun add(data: Any): Task<DocumentReference> {
        val reference = document()
        return MainThread.task {
            // Invalid data fails the returned Task in this stub, unlike the Firebase SDK, where
            // add throws IllegalArgumentException at once.
            val fields = Values.encodeFields(data)
            MemoryStore.write(collectionPath, reference.id) { Values.merge(null, fields, false) }
            reference
        }
    }

    private companion object {
        const val ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
    }
}
