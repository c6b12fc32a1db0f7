// Stand-in for the Firebase SDK (not the real thing).
package com.google.firebase.firestore

class FieldPath private constructor(internal val path: String) {
    companion object {
        internal const val DOCUMENT_ID = "__name__"

        @JvmStatic
        fun documentId(): FieldPath = FieldPath(DOCUMENT_ID)
    }
}
