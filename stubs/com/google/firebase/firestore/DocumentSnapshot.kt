// Stand-in for the Firebase SDK (not the real thing).
package com.google.firebase.firestore

class SnapshotMetadata internal constructor(val isFromCache: Boolean)

open class DocumentSnapshot internal constructor(
    private val reference: DocumentReference,
    internal val fields: Map<String, Any?>?,
) {
    val id: String
        get() = reference.id

    /** Always from the server: the in-memory store is the server here. */
    val metadata: SnapshotMetadata = SnapshotMetadata(false)

    fun exists(): Boolean = fields != null

    @Suppress("UNCHECKED_CAST")
    open val data: Map<String, Any>?
        get() = fields?.let { Values.copyOut(it) as Map<String, Any> }

    operator fun get(field: String): Any? {
        val value = Values.lookup(id, fields ?: return null, field)
        return if (value === Values.MISSING) null else Values.copyOut(value)
    }

    fun getString(field: String): String? = when (val value = get(field)) {
        null -> null
        is String -> value
        else -> throw RuntimeException("Field '$field' is not a java.lang.String")
    }

    open fun <T : Any> toObject(valueType: Class<T>): T? =
        fields?.let { CustomClassMapper.toObject(it, valueType, id) }
}

/** A document of a query result: it always exists. */
class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(reference, fields) {
    override val data: Map<String, Any>
        get() = super.data!!

    override fun <T : Any> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}
