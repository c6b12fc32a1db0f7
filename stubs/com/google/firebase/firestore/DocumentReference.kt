// Stand-in for the Firebase SDK (not the real thing). Writes are stored at once; their Tasks
// complete later on the main looper.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class DocumentReference internal constructor(private val collectionPath: String, val id: String) {
    val path: String
        get() = "$collectionPath/$id"

    fun get(): Task<DocumentSnapshot> = get(Source.DEFAULT)

    /**
     * The source is ignored and every read comes from the in-memory store, while Firestore reads
     * only its cache for CACHE and only the server for SERVER.
     */
    fun get(source: Source): Task<DocumentSnapshot> =
        MainThread.task { DocumentSnapshot(this, MemoryStore.read(collectionPath, id)) }

    fun set(data: Any): Task<Void> = write { _ -> Values.merge(null, Values.encodeFields(data), false) }

    fun set(data: Any, options: SetOptions): Task<Void> =
        write { old -> Values.merge(if (options.merge) old else null, Values.encodeFields(data), options.merge) }

    /** Fails with NOT_FOUND when the document does not exist. */
    fun update(data: Map<String, Any?>): Task<Void> = write { old ->
        if (old == null) throw FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
        // A dotted key such as "a.b" is stored as one literal field name here, while Firestore's
        // update reads it as a path to a nested field.
        Values.merge(old, Values.encodeFields(data), false)
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        val data = LinkedHashMap<String, Any?>()
        data[field] = value
        moreFieldsAndValues.toList().chunked(2).forEach { data[it[0] as String] = it.getOrNull(1) }
        return update(data)
    }

    fun delete(): Task<Void> = write { null }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        MemoryStore.watch(object : Watch(collectionPath) {
            private var first = true
            private var last: Map<String, Any?>? = null

            override fun refresh() = synchronized(this) {
                val data = MemoryStore.read(collectionPath, id)
                if (first || data != last) {
                    first = false
                    last = data
                    val snapshot = DocumentSnapshot(this@DocumentReference, data)
                    MainThread.post { if (active) listener.onEvent(snapshot, null) }
                }
            }

            override fun fail(error: FirebaseFirestoreException) = listener.onEvent(null, error)
        })

    private fun write(change: (Map<String, Any?>?) -> Map<String, Any?>?): Task<Void> =
        MainThread.task<Void> {
            MemoryStore.write(collectionPath, id, change)
            null
        }

    override fun equals(other: Any?): Boolean = other is DocumentReference && other.path == path

    override fun hashCode(): Int = path.hashCode()
}
