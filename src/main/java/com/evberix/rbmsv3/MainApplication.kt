/*
 * Application subclass that, at startup, logs the project ID of the default FirebaseApp or an
 * error if none exists.
 */
package com.evberix.rbmsv3

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Verify Firebase initialization
        try {
            // Throws IllegalStateException when no default app exists; it is caught so startup
            // continues.
            val firebaseApp = FirebaseApp.getInstance()
            val projectId = firebaseApp.options.projectId
            Log.i("FirebaseInit", "Firebase was automatically initialized. Project ID: $projectId")
        } catch (e: IllegalStateException) {
            Log.e("FirebaseInit", "FirebaseApp could not be retrieved. Was it initialized correctly?", e)
        }
    }

    companion object
}
