// Stand-in for the Firebase SDK (not the real thing): queries are evaluated on the in-memory
// store. As in Firestore, a filter or orderBy on a field leaves out documents without it, and
// results are ordered by the orderBy fields, then by document id.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp

open class Query internal constructor(
    internal val collectionPath: String,
    private val filters: List<(String, Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val cursor: List<Any?>? = null,
    private val limit: Long? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        where(field, value) { stored, wanted -> Values.compare(stored, wanted) == 0 }

    fun whereNotEqualTo(field: String, value: Any?): Query =
        where(field, value) { stored, wanted -> stored != null && Values.compare(stored, wanted) != 0 }

    /**
     * An empty list gives no results here, while Firestore throws for an empty 'in' list.
     */
    fun whereIn(field: String, values: List<Any?>): Query =
        where(field, values) { stored, wanted -> (wanted as List<*>).any { Values.compare(stored, it) == 0 } }

    fun whereIn(fieldPath: FieldPath, values: List<Any?>): Query = whereIn(fieldPath.path, values)

    fun whereGreaterThanOrEqualTo(field: String, value: Any): Query =
        where(field, value) { stored, wanted -> Values.typeRank(stored) == Values.typeRank(wanted) && Values.compare(stored, wanted) >= 0 }

    fun whereLessThan(field: String, value: Any): Query =
        where(field, value) { stored, wanted -> Values.typeRank(stored) == Values.typeRank(wanted) && Values.compare(stored, wanted) < 0 }

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(collectionPath, filters, orders + (field to direction), cursor, limit)

    /**
     * Any limit is accepted here, while Firestore throws at once for a limit that is not positive.
     */
    fun limit(limit: Long): Query = Query(collectionPath, filters, orders, cursor, limit)

    /** Starts after [snapshot]'s place in this query's order. */
    fun startAfter(snapshot: DocumentSnapshot): Query {
        val fields = snapshot.fields ?: throw IllegalArgumentException("Can't use a DocumentSnapshot that doesn't exist for startAfter().")
        return Query(collectionPath, filters, orders, sortKey(snapshot.id, fields), limit)
    }

    /** Starts after the given values of the orderBy fields. */
    fun startAfter(vararg fieldValues: Any): Query {
        val now = Timestamp.now()
        return Query(collectionPath, filters, orders, fieldValues.map { Values.encode(it, now) }, limit)
    }

    fun get(): Task<QuerySnapshot> = get(Source.DEFAULT)

    /**
     * The source is ignored, as in DocumentReference.get, unlike Firestore's cache-only and
     * server-only reads.
     */
    fun get(source: Source): Task<QuerySnapshot> = MainThread.task { QuerySnapshot(this, run(), emptyList()) }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        MemoryStore.watch(object : Watch(collectionPath) {
            private var last: List<Pair<String, Map<String, Any?>>>? = null

            override fun refresh() = synchronized(this) {
                val rows = run()
                if (rows != last) {
                    val snapshot = QuerySnapshot(this@Query, rows, last ?: emptyList())
                    last = rows
                    MainThread.post { if (active) listener.onEvent(snapshot, null) }
                }
            }

            override fun fail(error: FirebaseFirestoreException) = listener.onEvent(null, error)
        })

    private fun where(field: String, value: Any?, test: (Any?, Any?) -> Boolean): Query {
        val wanted = Values.encode(value, Timestamp.now())
        val filter = { id: String, data: Map<String, Any?> ->
            val stored = Values.lookup(id, data, field)
            stored !== Values.MISSING && test(stored, wanted)
        }
        return Query(collectionPath, filters + filter, orders, cursor, limit)
    }

    private fun sortKey(id: String, data: Map<String, Any?>): List<Any?> =
        orders.map { Values.lookup(id, data, it.first) } + id

    /** Compares two sort keys over the length of [b]; the id part follows the last direction. */
    private fun compareKeys(a: List<Any?>, b: List<Any?>): Int {
        for (i in b.indices) {
            val direction = orders.getOrNull(i)?.second ?: orders.lastOrNull()?.second ?: Direction.ASCENDING
            val c = Values.compare(a[i], b[i])
            if (c != 0) return if (direction == Direction.DESCENDING) -c else c
        }
        return 0
    }

    internal fun run(): List<Pair<String, Map<String, Any?>>> {
        var rows = MemoryStore.readAll(collectionPath).filter { (id, data) ->
            filters.all { it(id, data) } && orders.all { Values.lookup(id, data, it.first) !== Values.MISSING }
        }
        rows = rows.sortedWith { a, b -> compareKeys(sortKey(a.first, a.second), sortKey(b.first, b.second)) }
        cursor?.let { start -> rows = rows.filter { compareKeys(sortKey(it.first, it.second), start) > 0 } }
        limit?.let { rows = rows.take(it.toInt()) }
        return rows
    }
}
