// Stand-in for the Firebase SDK (not the real thing): one in-memory database for the whole
// process, no server and no disk.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    /** Empties the whole in-memory store and drops every snapshot listener. */
    fun clearPersistence(): Task<Void> {
        // Firestore clears only the local cache and fails while the instance is running.
        MemoryStore.clear()
        return MainThread.task<Void> { null }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
