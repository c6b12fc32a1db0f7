// Stand-in for the Firebase SDK (not the real thing).
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}
