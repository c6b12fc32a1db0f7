// Stand-in for the Firebase SDK (not the real thing).
package com.google.firebase.firestore

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        /**
         * Firestore also offers mergeFields.
         */
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}
