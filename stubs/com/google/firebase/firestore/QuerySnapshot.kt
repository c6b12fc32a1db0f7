// Stand-in for the Firebase SDK (not the real thing).
package com.google.firebase.firestore

/**
 * Firestore's DocumentChange also gives oldIndex and newIndex; this one has only type and
 * document.
 */
class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}

/** A query result; [documentChanges] tell what changed since [previous] (all ADDED for the first). */
class QuerySnapshot internal constructor(
    query: Query,
    rows: List<Pair<String, Map<String, Any?>>>,
    previous: List<Pair<String, Map<String, Any?>>>,
) : Iterable<QueryDocumentSnapshot> {
    private val snapshots = rows.map { QueryDocumentSnapshot(DocumentReference(query.collectionPath, it.first), it.second) }

    val documents: List<DocumentSnapshot>
        get() = snapshots

    val documentChanges: List<DocumentChange>

    val metadata: SnapshotMetadata = SnapshotMetadata(false)

    val isEmpty: Boolean
        get() = snapshots.isEmpty()

    init {
        val before = previous.toMap()
        val now = rows.toMap()
        val removed = previous.filter { it.first !in now }.map {
            DocumentChange(DocumentChange.Type.REMOVED, QueryDocumentSnapshot(DocumentReference(query.collectionPath, it.first), it.second))
        }
        val changed = snapshots.mapNotNull { snapshot ->
            when (before[snapshot.id]) {
                null -> DocumentChange(DocumentChange.Type.ADDED, snapshot)
                snapshot.fields -> null
                else -> DocumentChange(DocumentChange.Type.MODIFIED, snapshot)
            }
        }
        documentChanges = removed + changed
    }

    fun size(): Int = snapshots.size

    override fun iterator(): Iterator<QueryDocumentSnapshot> = snapshots.iterator()
}
