/*
 * Shows one stored request document in a tabbed screen. In onCreate, a signed-out user is sent to
 * login along with this activity's intent. Otherwise the collection name, document id and request
 * key are read from saved state or intent extras, the activity finishes if any of them is missing,
 * and the ViewModel is asked to fetch the document. When the snapshot arrives, populateUi sets the
 * title and colors and builds the pager from the three identifiers plus two document fields.
 * onSaveInstanceState writes the identifiers back, so a recreated activity restores them from its
 * bundle.
 */
package com.evberix.rbmsv3.ui.request.data

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.evberix.rbmsv3.databinding.ActivityRequestDataBinding
import com.evberix.rbmsv3.ui.login.LoginActivity
import com.evberix.rbmsv3.ui.request.RequestActivityViewModel
import com.evberix.rbmsv3.ui.request.data.ui.main.SectionsPagerAdapter
import com.evberix.rbmsv3.utils.ColorUtils
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.google.firebase.firestore.DocumentSnapshot

class RequestDataActivity : AppCompatActivity() {

    lateinit var binding: ActivityRequestDataBinding

    /**
     * Assigned only after the auth check passes, so it stays uninitialized when the activity is
     * redirected to login.
     */
    lateinit var viewModel: RequestActivityViewModel

    // Store fields as nullable to handle cases where data is missing.
    var collectionName: String? = null
    var documentId: String? = null
    var requestKey: String? = null

    companion object {
        private const val TAG = "RequestDataActivity"
        /**
         * These private keys are used only by onSaveInstanceState and handleIntentAndState.
         * Callers launching this screen use the public EXTRA keys instead.
         */
        private const val STATE_COLLECTION_NAME = "STATE_COLLECTION_NAME"
        private const val STATE_DOCUMENT_ID = "STATE_DOCUMENT_ID"
        private const val STATE_REQUEST_KEY = "STATE_REQUEST_KEY"

        // Keys for Intent extras.
        const val EXTRA_COLLECTION_NAME = "EXTRA_COLLECTION_NAME"
        const val EXTRA_DOCUMENT_ID = "EXTRA_DOCUMENT_ID"
        const val EXTRA_REQUEST_KEY = "EXTRA_REQUEST_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestDataBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Firebase.auth.currentUser == null) {
          Log.w(TAG, "User is not authenticated. Redirecting to LoginActivity.")
          val loginIntent = Intent(this, LoginActivity::class.java).apply {
            // Hands the login screen the intent that opened this activity. With CLEAR_TOP and
            // SINGLE_TOP, an existing LoginActivity in the task is brought forward and the
            // activities above it are cleared.
            putExtra("EXTRA_REDIRECT_INTENT", intent)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
          }
          startActivity(loginIntent)
          finish()
          // Returning stops the ViewModel setup and fetch from running for a signed-out user.
          return
        }

        // 1. ViewModel Initialization
        viewModel = ViewModelProvider(this).get(RequestActivityViewModel::class.java)

        // 2. Intent and State Handling
        handleIntentAndState(savedInstanceState)

        // 3. Validation
        if (collectionName == null || documentId == null || requestKey == null) {
            Log.e(TAG, "FATAL: Essential data (collection, document, or request key) is null. Finishing activity.")
            Toast.makeText(this, "Error: Missing required data.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // Observers are attached before the fetch starts, so they receive the result the fetch
        // produces.
        setupObservers()
        // The non-null assertions hold because the check above returns on any null identifier.
        viewModel.fetchDocument(collectionName!!, documentId!!) // Start the data fetch

        // 4. UI Setup
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun handleIntentAndState(savedInstanceState: Bundle?) {
        // A saved bundle takes precedence over the intent, so after recreation the extras are not
        // read again. With neither source, all three fields stay null and onCreate finishes.
        if (savedInstanceState != null) {
            // Data is being restored from a saved state (e.g., after rotation)
            Log.d(TAG, "Activity is being recreated. Restoring from savedInstanceState.")
            collectionName = savedInstanceState.getString(STATE_COLLECTION_NAME)
            documentId = savedInstanceState.getString(STATE_DOCUMENT_ID)
            requestKey = savedInstanceState.getString(STATE_REQUEST_KEY)
        } else {
            // Data is coming from a fresh Intent
            intent.extras?.let {
                Log.d(TAG, "Activity is new. Reading from Intent extras.")
                collectionName = it.getString(EXTRA_COLLECTION_NAME)
                documentId = it.getString(EXTRA_DOCUMENT_ID)
                requestKey = it.getString(EXTRA_REQUEST_KEY)
            } ?: Log.w(TAG, "No extras bundle found in the Intent. Data will be null.")
        }
        Log.i(TAG, "Data after setup: collection=$collectionName, docId=$documentId, reqKey=$requestKey")
    }

    private fun setupObservers() {
        // Loading state is observed but not shown on this screen.
        viewModel.isLoading.observe(this) { isLoading ->
        }

        // Error handling
        viewModel.errorMessage.observe(this) { errorMessage ->
            errorMessage?.let {
                Log.e(TAG, "ViewModel Error: $it")
                Toast.makeText(this, it, Toast.LENGTH_LONG).show()
            }
        }

        // Main data observer, drives the UI updates.
        viewModel.documentSnapshot.observe(this) { document ->
            if (document != null && document.exists()) {
                populateUi(document)
            } else {
                // Handle case where document doesn't exist or is null
                Log.w(TAG, "Observer received a null or non-existent snapshot.")
            }
        }
    }

    fun populateUi(document: DocumentSnapshot) {
        // Extract data from the document
        val requestTypeLabel = "${document["request_type_label"]}"
        val bedLabel = "${document["bed_label"]}"
        val zTarget = "${document["zTarget"]}"

        // Update UI components (TabLayout, ActionBar, etc.)
        supportActionBar?.title = requestTypeLabel
        // getString yields null when the field is absent, and updateThemeColors returns early on
        // null.
        val hexColorString = document.getString("request_type_hex")
        updateThemeColors(hexColorString)

        // Each new snapshot builds a fresh adapter and rebinds the tabs to the pager.
        val sectionsPagerAdapter = SectionsPagerAdapter(
                this, supportFragmentManager, collectionName, documentId, requestKey, bedLabel, zTarget
        )
        binding.viewPager.adapter = sectionsPagerAdapter
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    /**
     * Example: "1E88E5" becomes "#1E88E5". The toolbar gets that color, while the app bar and
     * status bar get ColorUtils' version darkened by 0.2. If darkening returns null, the main
     * color is used for all three.
     */
    fun updateThemeColors(hexColor: String?) {
        if (hexColor.isNullOrBlank()) {
            Log.w(TAG, "Received empty or blank hex color string. Using default colors.")
            return
        }
        try {
            // Prefix '#' if it is missing
            val formattedHex = if (hexColor.startsWith("#")) hexColor else "#$hexColor"
            val mainColor = Color.parseColor(formattedHex)

            val darkerColorHex = ColorUtils.darkenHexColorHSV(formattedHex, 0.2f)
            // Both colors are parsed before any view is touched. A parse failure therefore leaves
            // every color unchanged rather than partly applied.
            val darkerColor = if (darkerColorHex != null) Color.parseColor(darkerColorHex) else mainColor

            binding.toolbar.setBackgroundColor(mainColor)
            binding.appBarLayout.setBackgroundColor(darkerColor)

            window.statusBarColor = darkerColor
        } catch (e: IllegalArgumentException) {
            // An unparseable string is only logged, and the current colors remain.
            Log.e(TAG, "Invalid hex color string: '$hexColor'. Cannot parse.", e)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null values are written as-is, so a restore after missing data still reads null and
        // finishes.
        outState.putString(STATE_COLLECTION_NAME, collectionName)
        outState.putString(STATE_DOCUMENT_ID, documentId)
        outState.putString(STATE_REQUEST_KEY, requestKey)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Delegate up navigation to the back press dispatcher
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
