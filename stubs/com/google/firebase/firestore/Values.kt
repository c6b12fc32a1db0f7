// Stand-in for the Firebase SDK (not the real thing): how field values are stored, merged,
// compared and handed out. Stored values are null, Boolean, Long, Double, String, Timestamp,
// List and Map, and are never changed in place.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.util.Date

internal object Values {
    /** Marks a field a document does not have. */
    val MISSING = Any()

    /** The stored form of [value]; server timestamps become [now]. */
    fun encode(value: Any?, now: Timestamp): Any? = when (value) {
        null, is String, is Boolean, is Timestamp, is DocumentReference -> value
        is FieldValue.ServerTimestampValue -> now
        is FieldValue.ArrayUnionValue -> FieldValue.ArrayUnionValue(value.elements.map { encode(it, now) })
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Float, is Double -> (value as Number).toDouble()
        is Date -> Timestamp(value)
        is Map<*, *> -> LinkedHashMap<String, Any?>().apply { value.forEach { (k, v) -> put(k.toString(), encode(v, now)) } }
        is Collection<*> -> value.map { encode(it, now) }
        is Array<*> -> value.map { encode(it, now) }
        is Enum<*> -> value.name
        else -> encode(CustomClassMapper.serialize(value), now)
    }

    /** The fields a set or update stores: [data] encoded, as a map. */
    @Suppress("UNCHECKED_CAST")
    fun encodeFields(data: Any): Map<String, Any?> =
        encode(data, Timestamp.now()) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Invalid data. Data must be a Map or a custom object, not ${data.javaClass.name}")

    /** [old] with the [new] fields laid over it; nested maps are merged too when [deep]. */
    @Suppress("UNCHECKED_CAST")
    fun merge(old: Map<String, Any?>?, new: Map<String, Any?>, deep: Boolean): Map<String, Any?> {
        val out = LinkedHashMap(old ?: emptyMap())
        for ((key, value) in new) {
            val previous = out[key]
            out[key] = when {
                value is FieldValue.ArrayUnionValue -> {
                    val list = previous as? List<*> ?: emptyList<Any?>()
                    list + value.elements.filter { it !in list }
                }
                deep && value is Map<*, *> -> merge(previous as? Map<String, Any?>, value as Map<String, Any?>, true)
                else -> value
            }
        }
        return out
    }

    /** The value at a dotted field path (or the document id), else [MISSING]. */
    fun lookup(id: String, data: Map<String, Any?>, path: String): Any? {
        if (path == FieldPath.DOCUMENT_ID) return id
        var current: Any? = data
        for (part in path.split('.')) {
            val map = current as? Map<*, *> ?: return MISSING
            if (!map.containsKey(part)) return MISSING
            current = map[part]
        }
        return current
    }

    /** A copy the caller may change: maps and lists are new, the rest is shared. */
    fun copyOut(value: Any?): Any? = when (value) {
        is Map<*, *> -> HashMap<String, Any?>().apply { value.forEach { (k, v) -> put(k.toString(), copyOut(v)) } }
        is List<*> -> ArrayList(value.map { copyOut(it) })
        else -> value
    }

    /** Firestore's type order: values of different types compare by type first. */
    fun typeRank(value: Any?): Int = when (value) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is DocumentReference -> 5
        is List<*> -> 6
        is Map<*, *> -> 7
        else -> 8
    }

    fun compare(a: Any?, b: Any?): Int {
        val byType = typeRank(a).compareTo(typeRank(b))
        if (byType != 0) return byType
        return when (a) {
            is Boolean -> a.compareTo(b as Boolean)
            is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
            is Number -> a.toDouble().compareTo((b as Number).toDouble())
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
            is List<*> -> {
                val other = b as List<*>
                for (i in 0 until minOf(a.size, other.size)) {
                    val c = compare(a[i], other[i])
                    if (c != 0) return c
                }
                a.size.compareTo(other.size)
            }
            is Map<*, *> -> compare(flatten(a), flatten(b as Map<*, *>))
            else -> 0
        }
    }

    private fun flatten(map: Map<*, *>): List<Any?> =
        map.entries.sortedBy { it.key.toString() }.flatMap { listOf(it.key.toString(), it.value) }
}
