// Stand-in for the Firebase SDK (not the real thing).
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
    /**
     * Firestore defines many more codes than these three.
     */
    enum class Code { INVALID_ARGUMENT, NOT_FOUND, PERMISSION_DENIED }
}
