/*
 * Gives each subclassed screen a shared forced-update prompt. It creates an AppUpdateManager in
 * onCreate and hands it a launcher for the install-permission result. It listens for the app's
 * FORCE_APP_UPDATE broadcast only between onResume and onPause. Each broadcast becomes an update
 * dialog.
 */
package com.evberix.rbmsv3.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evberix.rbmsv3.utils.AppUpdateManager

abstract class BaseActivity : AppCompatActivity() {

    val TAG = "BaseActivity"
    lateinit var appUpdateManager: AppUpdateManager

    /**
     * Created as a property initializer so it is registered before the activity starts, as
     * registerForActivityResult requires. The callback only logs when install-unknown-apps
     * permission is now granted.
     */
    val installPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (packageManager.canRequestPackageInstalls()) {
            Log.i(TAG, "Install permission granted.")
        }
    }

    val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.evberix.rbmsv3.action.FORCE_APP_UPDATE") {
                val version = intent.getStringExtra("app_version")
                val link = intent.getStringExtra("app_version_link")
                val title = intent.getStringExtra("app_version_title") ?: "Update Available"
                // Missing title or message extras fall back to defaults. A missing version still
                // prints, as "null".
                val message = intent.getStringExtra("app_version_message") ?: "New version $version is ready."
                
                Log.i(TAG, "Update broadcast received for version: $version")
                appUpdateManager.showUpdateDialog(title, message, link)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so the receiver, registered later in onResume, finds this lateinit property
        // initialised.
        appUpdateManager = AppUpdateManager(this, installPermissionLauncher)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter("com.evberix.rbmsv3.action.FORCE_APP_UPDATE")
        // Both branches register the receiver as not exported, so other apps cannot deliver this
        // broadcast. ContextCompat covers API levels below 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ContextCompat.registerReceiver(this, updateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(updateReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregister()
    }
}
