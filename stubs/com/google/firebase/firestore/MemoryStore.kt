// Stand-in for the Firebase SDK (not the real thing): the one in-memory store that all
// FirebaseFirestore references read and write.
package com.google.firebase.firestore

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A snapshot listener on [collectionPath]: [refresh] compares what it sees now with what it saw last time; [fail]
 * hands its listener an error.
 */
internal abstract class Watch(val collectionPath: String) {
    @Volatile
    var active = true

    abstract fun refresh()

    abstract fun fail(error: FirebaseFirestoreException)
}

internal object MemoryStore {
    private val collections = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()
    private val watches = CopyOnWriteArrayList<Watch>()

    fun read(collectionPath: String, id: String): Map<String, Any?>? =
        synchronized(this) { collections[collectionPath]?.get(id) }

    fun readAll(collectionPath: String): List<Pair<String, Map<String, Any?>>> =
        synchronized(this) { collections[collectionPath]?.map { it.key to it.value } ?: emptyList() }

    /** Replaces one document's fields (null: no document) by what [change] makes of the old ones. */
    fun write(collectionPath: String, id: String, change: (Map<String, Any?>?) -> Map<String, Any?>?) {
        synchronized(this) {
            val documents = collections.getOrPut(collectionPath) { LinkedHashMap() }
            val next = change(documents[id])
            if (next == null) documents.remove(id) else documents[id] = next
        }
        watches.forEach { it.refresh() }
    }

    fun watch(watch: Watch): ListenerRegistration {
        watches.add(watch)
        watch.refresh()
        return ListenerRegistration {
            watch.active = false
            watches.remove(watch)
        }
    }

    /**
     * Ends every listener on [collectionPath] as the server does when it refuses a listen (a security rule, say):
     * each gets [error] once and no event after it. Only tests call this.
     */
    fun failListeners(collectionPath: String, error: FirebaseFirestoreException) {
        watches.filter { it.collectionPath == collectionPath }.forEach { watch ->
            watches.remove(watch)
            MainThread.post {
                if (watch.active) {
                    watch.active = false
                    watch.fail(error)
                }
            }
        }
    }

    /** Drops every document and every listener. */
    fun clear() {
        synchronized(this) { collections.clear() }
        watches.forEach { it.active = false }
        watches.clear()
    }
}
