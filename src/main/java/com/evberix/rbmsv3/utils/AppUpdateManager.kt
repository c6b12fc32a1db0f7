/*
 * Walks the user from an update notice to the system package installer. showUpdateDialog stores
 * the download URL and shows a dialog whose positive button calls handleUpdateClick. That either
 * opens the unknown-sources setting through the injected launcher or starts a DownloadManager
 * download. A receiver registered for each download waits for the completion broadcast with the
 * stored ID, then verifyAndInstall reads the result and installApk checks the APK's package and
 * signing certificates before opening it. The dialog, URL, download ID and receiver flag are
 * shared across these calls, and unregister releases the receiver and dialog.
 */
package com.evberix.rbmsv3.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File

/**
 * Manages app update notifications, permissions, and installation process.
 */
class AppUpdateManager(
    private val activity: Activity,
    private val installPermissionLauncher: ActivityResultLauncher<Intent>
) {
    companion object {
        private const val TAG = "AppUpdateManager"
    }

    /**
     * Held so repeat signals can be ignored while it is showing, and so unregister can dismiss it.
     */
    private var updateDialog: AlertDialog? = null

    /**
     * Set only by showUpdateDialog when the URL is non-blank; until then handleUpdateClick has
     * nothing to download.
     */
    private var apkDownloadUrl: String? = null
    /**
     * -1 means nothing has been enqueued yet; the receiver compares broadcasts against this, so
     * completions of other downloads are ignored.
     */
    private var downloadID: Long = -1L
    /**
     * Tracks registration so the receiver is never unregistered twice and is always unregistered
     * before being registered again.
     */
    private var isReceiverRegistered: Boolean = false

    /**
     * Displays a dialog notifying the user of an available update.
     */
    fun showUpdateDialog(title: String, message: String, url: String?) {
        val currentVersionName = "3.0.2-vrp"
        val currentVersionCode = 3
        Log.i(TAG, "Update Signal Received!")
        Log.i(TAG, "Current App Version: $currentVersionName (Code: $currentVersionCode)")
        Log.i(TAG, "Target Update Version info: $message")
        Log.i(TAG, "Target URL: $url")

        // A finishing or destroyed activity cannot host a dialog, so the signal is dropped.
        if (activity.isFinishing || activity.isDestroyed) return

        // A second signal while the dialog is up is dropped along with its URL, so the stored URL
        // stays the one the visible dialog refers to.
        if (updateDialog?.isShowing == true) {
            Log.d(TAG, "Update dialog already showing, ignoring broadcast.")
            return
        }

        // Without a URL there is nothing to download, so no dialog is shown and any earlier URL is
        // kept.
        if (url.isNullOrBlank()) return
        apkDownloadUrl = url

        activity.runOnUiThread {
            // Checked again on the UI thread because two calls from other threads can both pass
            // the first check before either dialog exists.
            if (updateDialog?.isShowing == true) return@runOnUiThread

            // Not cancelable, so the user must press one of the two buttons to close it.
            updateDialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Update Now") { _, _ ->
                    Log.d(TAG, "User clicked Update. Proceeding to permission check.")
                    handleUpdateClick()
                }
                .setNegativeButton("Later") { dialog, _ ->
                    Log.d(TAG, "User deferred update.")
                    dialog.dismiss()
                }
                .create()
            updateDialog?.show()
            Log.i(TAG, "Update dialog displayed successfully.")
        }
    }

    fun handleUpdateClick() {
        // When the app may not install packages, the unknown-sources screen for this package is
        // opened through the launcher; nothing here starts the download on that path.
        val canInstall = activity.packageManager.canRequestPackageInstalls()
        if (!canInstall) {
            Log.w(TAG, "Permission missing: REQUEST_INSTALL_PACKAGES. Redirecting to settings.")
            val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                data = Uri.parse("package:${activity.packageName}")
            }
            installPermissionLauncher.launch(intent)
        } else {
            Log.d(TAG, "Install permission confirmed. Starting download...")
            // Does nothing when no URL has been stored.
            apkDownloadUrl?.let { startApkDownload(it) }
        }
    }

    fun startApkDownload(url: String) {
        Log.i(TAG, "startApkDownload: URL enqueued -> $url")

        // Unregistering first keeps one registration per manager when a download is restarted; a
        // failed unregister is ignored and the flag is still cleared.
        if (isReceiverRegistered) {
            try {
                activity.unregisterReceiver(downloadCompleteReceiver)
            } catch (_: Exception) {}
            isReceiverRegistered = false
        }

        // Name file to prevent collisions with old downloads
        val fileName = "rbms_update_${System.currentTimeMillis()}.apk"

        Toast.makeText(activity, "Download started...", Toast.LENGTH_SHORT).show()

        val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Runs before enqueue, so it removes earlier rbms_update_ files but not the one about to
        // be written.
        cleanupOldDownloads()
        try {
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle("RBMS Update")
                .setDescription("Downloading version from server...")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setMimeType("application/vnd.android.package-archive")

            // Overwriting the stored ID means only the latest download's completion leads to
            // installation.
            downloadID = downloadManager.enqueue(request)
            Log.d(TAG, "DownloadManager enqueued successfully. ID: $downloadID")

            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(downloadCompleteReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                // The completion broadcast comes from the system's download service, which holds
                // none of this app's permissions, so the receiver is exported here too.
                ContextCompat.registerReceiver(activity, downloadCompleteReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
            }
            // Set only after registration succeeds; if enqueue or registration throws, the catch
            // reports it and the flag stays false.
            isReceiverRegistered = true
        } catch (e: Exception) {
            Log.e(TAG, "CRITICAL: Download failed to start: ${e.message}", e)
            Toast.makeText(activity, "Download failed: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A property created during construction, so every register and unregister call uses the same
     * instance.
     */
    private val downloadCompleteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            Log.i(TAG, "Download Complete Receiver triggered for ID: $id")

            // Example: with downloadID 42, a broadcast carrying 42 goes on to verification, while
            // one carrying 7, or lacking the extra and defaulting to -1, is ignored.
            if (downloadID != -1L && downloadID == id) {
                verifyAndInstall(context, id)
            } else {
                Log.d(TAG, "Ignoring download completion for unrelated ID.")
            }
        }
    }

    /**
     * Reads the DownloadManager row for the ID and installs only when the status is successful and
     * a local URI exists; otherwise it logs the status and reason code.
     */
    fun verifyAndInstall(context: Context, id: Long) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query().setFilterById(id)
        val cursor = downloadManager.query(query)

        // A null or empty cursor means no row for this ID, and the method only closes the cursor.
        if (cursor != null && cursor.moveToFirst()) {
            val statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
            val status = cursor.getInt(statusIndex)

            val localUriIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)
            val localUriString = cursor.getString(localUriIndex)

            Log.d(TAG, "Verify: Status code $status, Local URI: $localUriString")

            if (status == DownloadManager.STATUS_SUCCESSFUL && localUriString != null) {
                // Strip the 'file://' scheme for the File constructor.
                val cleanPath = localUriString.replace("file://", "")
                val file = File(cleanPath)
                Log.i(TAG, "File verified at path: ${file.absolutePath}")
                installApk(context, file)
            } else {
                val reasonIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)
                val reason = cursor.getInt(reasonIndex)
                Log.e(TAG, "Download verification failed. Status: $status, Reason Code: $reason")
            }
        }
        cursor?.close()
    }

    /**
     * Checks that the file exists and that its signature matches before the installer is launched;
     * either failure returns without showing the installer.
     */
    fun installApk(context: Context, apkFile: File) {
        // Must match the FileProvider authority declared for this app, otherwise getUriForFile
        // throws and the catch below reports it.
        val authority = "com.evberix.rbmsv3.vrp.provider"
        Log.i(TAG, "Initiating Intent.ACTION_VIEW for Installation.")
        Log.d(TAG, "Authority used: $authority")

        if (!apkFile.exists()) {
            Log.e(TAG, "INSTALL CANCELLED: File not found at ${apkFile.absolutePath}")
            return
        }

        if (!hasMatchingSignature(context, apkFile)) {
            Log.e(TAG, "INSTALL CANCELLED: Package or signing certificate does not match installed app.")
            Toast.makeText(context, "Update package could not be verified.", Toast.LENGTH_LONG).show()
            return
        }

        try {
            // A content URI with a read grant lets the installer open the file without direct file
            // access.
            val fileUri = FileProvider.getUriForFile(context, authority, apkFile)
            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, "application/vnd.android.package-archive")
                // NEW_TASK is needed because the context may be the receiver's context rather than
                // an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            context.startActivity(installIntent)
            Log.i(TAG, "Installer activity launched successfully.")
        } catch (e: Exception) {
            Log.e(TAG, "INSTALLER CRASHED: ${e.message}", e)
            Toast.makeText(context, "Cannot open APK: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Compares the archive's package name and signing certificates with the installed app; any
     * exception yields false, so an unreadable APK blocks installation.
     */
    private fun hasMatchingSignature(context: Context, apkFile: File): Boolean {
        val pm = context.packageManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val archiveInfo = pm.getPackageArchiveInfo(apkFile.absolutePath, PackageManager.GET_SIGNING_CERTIFICATES)
                val signingInfo = archiveInfo?.signingInfo
                // A different package name or missing signing info fails before any certificate is
                // compared.
                if (archiveInfo?.packageName != context.packageName || signingInfo == null) return false
                // With several signers, every one must be held by the installed package, and an
                // empty signer array fails.
                if (signingInfo.hasMultipleSigners()) {
                    val signers = signingInfo.apkContentsSigners
                    signers.isNotEmpty() && signers.all {
                        pm.hasSigningCertificate(context.packageName, it.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)
                    }
                } else {
                    // With one signer, a match on any certificate in the rotation history is
                    // enough, so an APK signed with a rotated key still passes.
                    signingInfo.signingCertificateHistory.any {
                        pm.hasSigningCertificate(context.packageName, it.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)
                    }
                }
            } else {
                // Before API 28 the signature sets must be non-empty, equal to the installed ones,
                // and the package name must match.
                @Suppress("DEPRECATION")
                val archiveInfo = pm.getPackageArchiveInfo(apkFile.absolutePath, PackageManager.GET_SIGNATURES)
                @Suppress("DEPRECATION")
                val installedInfo = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                @Suppress("DEPRECATION")
                val archiveSignatures = archiveInfo?.signatures?.toSet()
                @Suppress("DEPRECATION")
                val installedSignatures = installedInfo.signatures?.toSet()
                archiveInfo?.packageName == context.packageName &&
                    !archiveSignatures.isNullOrEmpty() &&
                    archiveSignatures == installedSignatures
            }
        } catch (e: Exception) {
            Log.e(TAG, "Signature check error: ${e.message}", e)
            false
        }
    }

    /**
     * Deletes every file in the public Downloads folder whose name starts with rbms_update_;
     * per-file delete results are ignored and any exception is logged and swallowed.
     */
    fun cleanupOldDownloads() {
        try {
            val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // listFiles returns null when the folder cannot be read, and the safe call below then
            // does nothing.
            val files = downloadDir.listFiles()
            Log.d(TAG, "Scanning Downloads folder for old update files...")
            files?.forEach {
                if (it.name.startsWith("rbms_update_")) {
                    Log.v(TAG, "Deleting old update file: ${it.name}")
                    it.delete()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Cleanup error: ${e.message}")
        }
    }

    /**
     * Releases the receiver and the dialog; the flag is cleared even if unregistering throws.
     */
    fun unregister() {
        if (isReceiverRegistered) {
            try {
                activity.unregisterReceiver(downloadCompleteReceiver)
                Log.d(TAG, "Receiver unregistered.")
            } catch (e: Exception) {
                Log.e(TAG, "Error unregistering receiver: ${e.message}")
            }
            isReceiverRegistered = false
        }
        updateDialog?.dismiss()
        updateDialog = null
    }
}
