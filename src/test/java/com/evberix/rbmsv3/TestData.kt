package com.evberix.rbmsv3

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs
import com.evberix.rbmsv3.utils.GlobalVarPrefs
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

    /**
     * Sets up FirebaseInitProvider (Android creates it at process start; Robolectric does not), empties the store,
     * and lets GlobalVarPrefs, GlobalUserTypePrefs and the view models' factory take this test's application: they
     * keep the first one they are given, and Robolectric keeps objects from one test to the next where Android would
     * start a new process.
     */
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        GlobalVarPrefs.appContext = null
        GlobalUserTypePrefs::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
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
