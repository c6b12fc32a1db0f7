// Stand-in for the Firebase SDK (not the real thing).
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}
