// Stand-in for the Firebase SDK (not the real thing): the one in-memory store that all
// FirebaseFirestore references read and write.
package com.google.firebase.firestore

import java.util.concurrent.CopyOnWriteArrayList

/** A snapshot listener: [refresh] compares what it sees now with what it saw last time. */
internal abstract class Watch {
    @Volatile
    var active = true

    abstract fun refresh()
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

    /** Drops every document and every listener. */
    fun clear() {
        synchronized(this) { collections.clear() }
        watches.forEach { it.active = false }
        watches.clear()
    }
}
