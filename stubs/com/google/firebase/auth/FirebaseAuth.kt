// Stand-in for the Firebase SDK (not the real thing): accounts live in memory and come only from
// the sample data or a caller's createUserWithEmailAndPassword. Sign-in state changes at once;
// the Tasks complete later on the main looper.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.MainThread
import java.util.UUID

class FirebaseAuth private constructor() {
    internal class Account(val uid: String, val email: String, var password: String)

    private val accounts = HashMap<String, Account>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Creates the account and signs it in; an e-mail already in use fails. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = MainThread.task {
        // No e-mail format check here; the SDK fails a malformed address with
        // FirebaseAuthInvalidCredentialsException, code ERROR_INVALID_EMAIL.
        signIn(addAccount(email, password, UUID.randomUUID().toString().replace("-", "").take(28)))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = MainThread.task {
        val account = synchronized(accounts) { accounts[email.lowercase()] }
            ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no account for $email.")
        if (account.password != password) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password for $email is wrong.")
        }
        signIn(account)
    }

    fun signOut() {
        currentUser = null
    }

    /** Adds an account with a known uid (the sample-data loader uses it). */
    internal fun addAccount(email: String, password: String, uid: String): Account = synchronized(accounts) {
        if (password.length < 6) {
            throw FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more.")
        }
        if (accounts.containsKey(email.lowercase())) {
            throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The e-mail address $email is already in use by another account.")
        }
        Account(uid, email, password).also { accounts[email.lowercase()] = it }
    }

    private fun signIn(account: Account): AuthResult {
        val user = FirebaseUser(account.uid, account.email) { newPassword ->
            synchronized(accounts) { account.password = newPassword }
        }
        currentUser = user
        return AuthResult(user)
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
