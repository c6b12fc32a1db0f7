// Stand-in for the Firebase SDK (not the real thing).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.MainThread

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?,
    private val storePassword: (String) -> Unit,
) {
    /** A password shorter than 6 characters fails with FirebaseAuthWeakPasswordException. */
    fun updatePassword(password: String): Task<Void> = MainThread.task<Void> {
        // Never asks for a recent sign-in, unlike the SDK's
        // FirebaseAuthRecentLoginRequiredException.
        if (password.length < 6) {
            throw FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more.")
        }
        storePassword(password)
        null
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)
