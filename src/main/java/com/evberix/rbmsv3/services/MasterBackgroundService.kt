package com.evberix.rbmsv3.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.evberix.rbmsv3.AppSettings
import com.evberix.rbmsv3.MainActivity
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

/**
 * Started by MainActivity. While a user is signed in it broadcasts the number of the user's unread
 * messenger groups, posting a message notification when that number rises, and broadcasts the
 * forced update when the settings' app_version differs from the installed version.
 */
class MasterBackgroundService : Service() {

    private val db = FirebaseFirestore.getInstance()
    private var userKey: String? = null
    private var groupsListener: ListenerRegistration? = null
    private var settingsListener: ListenerRegistration? = null
    private var unreadCount = 0

    // The group keys can be saved after the service has started (first sign-in), so a change of
    // MESSENGER_GROUP in GlobalUserTypePrefs' file re-reads them, and so does clearing the file
    // (logout), which reports a null key.
    private val groupKeysChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "MESSENGER_GROUP" || key == null) listenToGroups()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val uid = FirebaseAuth.getInstance().currentUser?.uid
        if (intent?.action == "com.evberix.rbmsv3.broadcast.COMMAND_START_SERVICE" && uid != null) {
            userKey = uid
            GlobalUserTypePrefs.initialize(applicationContext)
            getSharedPreferences("user_type_prefs", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(groupKeysChangeListener)
            listenToGroups()
            listenToSettings()
        }
        return START_NOT_STICKY
    }

    /**
     * A group is unread while its user_seen lacks the user's uid. Like MessengerGroupViewModel, only
     * the first 30 keys are queried.
     */
    private fun listenToGroups() {
        val uid = userKey ?: return
        val keys = GlobalUserTypePrefs.messengerGroup("MESSENGER_GROUP").take(30)
        groupsListener?.remove()
        groupsListener = null
        if (keys.isEmpty()) {
            updateUnreadCount(0)
            return
        }
        groupsListener = db.collection("messengerGroup")
            .whereIn(FieldPath.documentId(), keys)
            .addSnapshotListener { snapshots, e ->
                if (e != null || snapshots == null) {
                    Log.e(TAG, "Listen failed for messenger groups", e)
                    return@addSnapshotListener
                }
                updateUnreadCount(snapshots.documents.count { doc ->
                    (doc.get("user_seen") as? List<*>)?.contains(uid) != true
                })
            }
    }

    private fun updateUnreadCount(count: Int) {
        if (count == unreadCount) return
        if (count > unreadCount) postMessageNotification(count)
        unreadCount = count
        sendBroadcast(
            Intent("com.evberix.rbmsv3.command.COMMAND_MESSAGE_SERVICE")
                .setPackage(packageName)
                .putExtra("com.evberix.rbmsv3.EXTRA_UNREAD_MESSAGE_COUNT", count)
        )
    }

    private fun postMessageNotification(count: Int) {
        val openMain = Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("notification_tag_clicked", "RBMS_MESSAGE_TAG")
        val pendingIntent = PendingIntent.getActivity(
            this, 0, openMain, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, "rbms_messages_high_priority_channel")
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle("New messages")
            .setContentText("Unread groups: $count")
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            .notify("RBMS_MESSAGE_TAG", MESSAGE_NOTIFICATION_ID, notification)
    }

    private fun listenToSettings() {
        if (settingsListener != null) return
        val installedVersion = packageManager.getPackageInfo(packageName, 0).versionName
        settingsListener = db.collection("setting").document("E3E2E15A")
            .addSnapshotListener { snapshot, e ->
                if (e != null || snapshot == null || !snapshot.exists()) return@addSnapshotListener
                val settings = snapshot.toObject(AppSettings::class.java) ?: return@addSnapshotListener
                if (settings.appVersion != installedVersion) {
                    sendBroadcast(
                        Intent("com.evberix.rbmsv3.action.FORCE_APP_UPDATE")
                            .setPackage(packageName)
                            .putExtra("app_version", settings.appVersion)
                            .putExtra("app_version_link", settings.appVersionLink)
                            .putExtra("app_version_title", settings.appVersionTitle)
                            .putExtra("app_version_message", settings.appVersionMessage)
                    )
                }
            }
    }

    override fun onDestroy() {
        groupsListener?.remove()
        settingsListener?.remove()
        getSharedPreferences("user_type_prefs", MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(groupKeysChangeListener)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "MasterBackgroundService"
        private const val MESSAGE_NOTIFICATION_ID = 1
    }
}
