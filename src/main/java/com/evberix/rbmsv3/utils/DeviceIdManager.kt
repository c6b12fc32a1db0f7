/*
 * Fetches the Firebase installation ID asynchronously and hands it to a callback, passing null
 * when the task fails.
 */
package com.evberix.rbmsv3.utils

import android.util.Log
import com.google.firebase.installations.FirebaseInstallations

abstract class DeviceIdManager {
    companion object { // Make methods static-like using a companion object

        /**
         * Returns at once; the callback runs later from the task's completion listener, once per
         * call, with the ID or with null after the error is logged.
         */
        fun getFirebaseInstallationId(callback: (String?) -> Unit) {
            FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val fid = task.result
                    Log.d("DeviceIdManager", "Firebase Installation ID retrieved successfully: $fid")
                    callback(fid)
                } else {
                    Log.e("DeviceIdManager", "Unable to get Firebase Installation ID.", task.exception)
                    callback(null) // Pass null in case of failure
                }
            }
        }
    }
}
