/*
 * Helpers shared by the tests. They reset Firebase and the app's singletons for each test, create
 * accounts, read and write documents by "collection/document" path, end live listeners, and drive
 * UI that Robolectric cannot drive by touch. Every Task goes through await, which idles the main
 * looper until the task completes, since Firebase delivers results there. Call start first, then
 * signUp or seed, and read results back with document.
 */
package com.evberix.rbmsv3

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.lifecycle.ViewModelProvider
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs
import com.evberix.rbmsv3.utils.GlobalVarPrefs
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.MemoryStore
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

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
        // GlobalVarPrefs exposes its context as a property. GlobalUserTypePrefs keeps its context
        // in a field, so reflection resets it.
        GlobalVarPrefs.appContext = null
        GlobalUserTypePrefs::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, null)
        // Clearing the shared factory makes the next view model built receive this test's
        // application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Robolectric keeps FirebaseApp between tests, so the provider is set up only when no app
        // exists yet.
        if (FirebaseApp.getApps(context).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${context.packageName}.firebaseinitprovider")
        }
        FirebaseAuth.getInstance().signOut()
        // Awaited so this test's writes cannot be erased by a clearing that is still running.
        await(FirebaseFirestore.getInstance().clearPersistence())
    }

    /** Creates an account (signed in afterwards) and returns its uid. */
    fun signUp(email: String = "nurse${System.nanoTime()}@accounts.example", password: String = "secret1"): String =
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)).user!!.uid

    /** Writes documents: path "collection/document" to its fields. */
    fun seed(vararg documents: Pair<String, Map<String, Any?>>) {
        // Writes one document at a time in argument order. set replaces the whole document, so
        // seeding a path again drops any fields left out.
        documents.forEach { (path, fields) -> await(reference(path).set(fields)) }
    }

    /**
     * Returns null when the document does not exist.
     */
    fun document(path: String): Map<String, Any>? = await(reference(path).get()).data

    /** Ends the live listeners on [collection] as a server's refusal does: each gets PERMISSION_DENIED, then nothing. */
    fun failListeners(collection: String) =
        MemoryStore.failListeners(collection, FirebaseFirestoreException("Missing or insufficient permissions.", FirebaseFirestoreException.Code.PERMISSION_DENIED))

    /**
     * Splits at the first '/', so "user/abc" becomes collection "user", document "abc".
     */
    private fun reference(path: String) =
        FirebaseFirestore.getInstance().collection(path.substringBefore('/')).document(path.substringAfter('/'))

    /**
     * Takes a photo as a user does: [attach] opens the camera-or-gallery sheet, "Take photo" starts the camera, the
     * activity is recreated while the camera app is in front (a rotation, or memory running low), and the camera
     * reports success to the new instance, which is returned.
     */
    fun <T : FragmentActivity> takePhotoAcrossRecreation(controller: ActivityController<T>, attach: Int): T {
        val activity = controller.get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.findViewById<View>(attach).performClick()
        // The sheet is a fragment shown later, so this waits until it has a view before tapping
        // inside it.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("CameraGalleryBottomSheet")?.view != null }
        activity.supportFragmentManager.findFragmentByTag("CameraGalleryBottomSheet")!!.requireView()
            .findViewById<View>(R.id.textViewTakePhoto).performClick()
        // Taken before recreating, so the camera's request code can be sent to the new instance.
        val camera = shadowOf(activity).nextStartedActivityForResult
        val recreated = controller.recreate().get()
        // The result goes to the recreated activity, as Android would deliver it after the camera
        // closes.
        shadowOf(recreated).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null)
        return recreated
    }

    /**
     * A pull as the layout ends it: the spinner on, then its listener called. A touch-driven pull never reaches the
     * listener under Robolectric, as the spinner's animation only steps when the screen draws.
     */
    fun pull(layout: SwipeRefreshLayout) {
        // The spinner is turned on first, matching the layout, which shows it before calling its
        // listener.
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Throws the task's own exception when it failed, and the timeout's exception when it has not
     * completed within five seconds.
     */
    fun <T> await(task: Task<T>): T {
        waitUntil { task.isComplete }
        task.exception?.let { throw it }
        return task.result
    }

    /** Runs the main looper (and lets background work go on) until the condition holds, for at most five seconds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // The looper idles before the first check, so waitUntil { true } is a single idle
            // pass.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // After five seconds this throws IllegalStateException, which fails the test.
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            // The sleep lets background threads progress between idles.
            Thread.sleep(10)
        }
    }
}
