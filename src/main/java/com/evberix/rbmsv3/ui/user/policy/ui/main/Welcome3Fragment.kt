/*
 * Shows the last welcome page with a wallpaper image and a button that marks the signed-in user's
 * policy as accepted. newInstance stores the wallpaper URL in the arguments bundle, onCreate reads
 * it back and gets the Firebase Auth and Firestore instances, and onCreateView loads the image
 * with Glide before wiring the button. A click checks for a signed-in user, then writes
 * user_policy and a device-time string to that user's document in the "user" collection. On
 * success MainActivity is started in a cleared task; on failure the button is enabled again. The
 * click path relies on onCreate having set firebaseAuth and firestore.
 */
package com.evberix.rbmsv3.ui.user.policy.ui.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.evberix.rbmsv3.MainActivity
import com.evberix.rbmsv3.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Welcome3Fragment : Fragment() {

    /**
     * Null until onCreate copies it from the arguments; onCreateView then reads it to decide
     * whether to load an image.
     */
    var wallpaperUrl: String? = null
    lateinit var fabAcceptPolicy: FloatingActionButton

    lateinit var firebaseAuth: FirebaseAuth
    lateinit var firestore: FirebaseFirestore

    companion object {
        /**
         * The URL is stored under "wallpaper_url" in the arguments rather than a field, so
         * onCreate can read it back even when the system recreates the fragment.
         */
        fun newInstance(wallpaperUrl: String?): Welcome3Fragment {
            val fragment = Welcome3Fragment()
            val args = Bundle()
            args.putString("wallpaper_url", wallpaperUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            wallpaperUrl = it.getString("wallpaper_url")
        }
        Log.d("Welcome3Fragment", "onCreate: Wallpaper URL for Welcome 3: $wallpaperUrl")

        firebaseAuth = FirebaseAuth.getInstance()
        firestore = FirebaseFirestore.getInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_welcome3, container, false)

        val imageView: ImageView? = view.findViewById(R.id.imageViewWelcomeWallpaper)
        // Glide runs only when the view exists and the URL is non-empty; otherwise the else branch
        // logs each condition that failed, possibly both.
        if (imageView != null && !wallpaperUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(wallpaperUrl)
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_error)
                .into(imageView)
            Log.d("Welcome3Fragment", "Loading wallpaper for Welcome 3: $wallpaperUrl")
        } else {
            if (imageView == null) Log.w("Welcome3Fragment", "ImageView not found in fragment_welcome3.xml for Welcome 3.")
            if (wallpaperUrl.isNullOrEmpty()) Log.w("Welcome3Fragment", "Wallpaper URL is null or empty for Welcome 3.")
        }

        // Assigned before setupFab, which dereferences this lateinit field when it attaches the
        // listener.
        fabAcceptPolicy = view.findViewById(R.id.fabAcceptPolicy)
        setupFab()

        return view
    }

    private fun setupFab() {
        fabAcceptPolicy.setOnClickListener { viewClicked ->
            val currentUser = firebaseAuth.currentUser
            // Without a signed-in user nothing is written and the button stays enabled.
            if (currentUser == null) {
                Snackbar.make(viewClicked, "You need to be signed in.", Snackbar.LENGTH_LONG).show()
                Log.w("Welcome3Fragment", "FAB clicked but no user is signed in.")
                return@setOnClickListener
            }
            val userId = currentUser.uid
            updateUserPolicyInFirestore(userId, viewClicked)
        }
    }

    fun updateUserPolicyInFirestore(userId: String, viewForSnackbar: View) {
        // Disabled before the asynchronous write so repeated taps do not send more updates; only
        // the failure listener turns it back on.
        fabAcceptPolicy.isEnabled = false

        val userDocRef = firestore.collection("user").document(userId)

        // Get the current time on the device.
        val clientCurrentTime = Date()
        // Create a SimpleDateFormat instance for the MySQL DATETIME format "yyyy-MM-dd HH:mm:ss".
        val mysqlSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        // Format the client's current time into the MySQL-compatible string.
        val clientMysqlFormattedTimestamp = mysqlSdf.format(clientCurrentTime)

        // Locale.ENGLISH keeps the formatted digits in ASCII whatever the device locale, while the
        // time zone is still the device default.
        val policyUpdateData = hashMapOf(
            "user_policy" to "ACTIVE", // Marks the policy as accepted.
            "zUpDateTime" to clientMysqlFormattedTimestamp // Use the client-formatted time string.
        )

        Log.d("Welcome3Fragment", "Attempting to update Firestore with: $policyUpdateData for user: $userId")

        // Firestore update, unlike set, fails when the document does not exist, so a missing user
        // document ends in the failure listener.
        userDocRef.update(policyUpdateData)
            .addOnSuccessListener {
                Log.i("Welcome3Fragment", "User policy updated successfully. zUpDateTime stored as: $clientMysqlFormattedTimestamp for user: $userId")
                Snackbar.make(viewForSnackbar, "Policy accepted!", Snackbar.LENGTH_SHORT).show()

                // If the fragment is no longer attached when the write succeeds, activity is null
                // and no navigation happens; the two flags replace the whole task so Back cannot
                // return here.
                activity?.let {
                    val intent = Intent(it, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    startActivity(intent)
                    it.finish()
                }
            }
            .addOnFailureListener { e ->
                Log.e("Welcome3Fragment", "Error updating user policy for user: $userId", e)
                // The exception message may be null, in which case the text shows "null".
                Snackbar.make(viewForSnackbar, "Failed to update policy: ${e.message}", Snackbar.LENGTH_LONG).show()
                fabAcceptPolicy.isEnabled = true
            }
    }
}
