// Stand-in for the Firebase SDK (not the real thing): markers resolved when a write is stored.
package com.google.firebase.firestore

abstract class FieldValue internal constructor() {
    internal object ServerTimestampValue : FieldValue()

    internal class ArrayUnionValue(val elements: List<Any?>) : FieldValue()

    companion object {
        /** Stored as the Timestamp of the write. */
        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestampValue

        @JvmStatic
        fun arrayUnion(vararg elements: Any): FieldValue = ArrayUnionValue(elements.toList())
    }
}
