package com.evberix.rbmsv3

import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests share: Firebase started as Android starts it, an empty store, accounts and documents put in through the API. */
object TestData {

    /** Sets up FirebaseInitProvider (Android creates it at process start; Robolectric does not) and empties the store. */
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${context.packageName}.firebaseinitprovider")
        }
        FirebaseAuth.getInstance().signOut()
        await(FirebaseFirestore.getInstance().clearPersistence())
    }

    /** Creates an account (signed in afterwards) and returns its uid. */
    fun signUp(email: String = "nurse${System.nanoTime()}@accounts.example", password: String = "secret1"): String =
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)).user!!.uid

    /** Writes documents: path "collection/document" to its fields. */
    fun seed(vararg documents: Pair<String, Map<String, Any?>>) {
        documents.forEach { (path, fields) -> await(reference(path).set(fields)) }
    }

    fun document(path: String): Map<String, Any>? = await(reference(path).get()).data

    private fun reference(path: String) =
        FirebaseFirestore.getInstance().collection(path.substringBefore('/')).document(path.substringAfter('/'))

    fun <T> await(task: Task<T>): T {
        waitUntil { task.isComplete }
        task.exception?.let { throw it }
        return task.result
    }

    /** Runs the main looper (and lets background work go on) until the condition holds, for at most five seconds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(10)
        }
    }
}
