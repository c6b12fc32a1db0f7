/*
 * Reads a response type key, value and label from the saved state or the launch intent, and
 * finishes at once if the key or label is missing. Otherwise it builds the toolbar, the tabbed
 * pager and the view model observers from them, and asks the view model for details of the key.
 * When the details arrive, their hex colour tints the toolbar, and a darker shade tints the app
 * bar layout and the status bar. The three strings are saved again in onSaveInstanceState, so a
 * recreated activity rebuilds the same screen.
 */
package com.evberix.rbmsv3.ui.request

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import com.evberix.rbmsv3.databinding.ActivityRequestBinding
import com.evberix.rbmsv3.ui.request.ui.main.SectionsPagerAdapter
import com.evberix.rbmsv3.utils.ColorUtils
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs
import com.evberix.rbmsv3.utils.GlobalVarPrefs
import com.evberix.rbmsv3.utils.toProperCase
import com.google.android.material.tabs.TabLayout

class RequestActivity : AppCompatActivity() {

    /**
     * Key and label are required; value may stay null and is passed to the pager adapter
     * unchanged.
     */
    private var initialResponseTypeKey: String? = null
    private var initialResponseTypeLabel: String? = null
    private var initialResponseTypeValue: String? = null

    val viewModel: RequestActivityViewModel by viewModels()
    private lateinit var binding: ActivityRequestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This runs before the null checks below, so it happens even when the activity then
        // finishes.
        GlobalUserTypePrefs.initialize(this)


        // Saved state takes precedence: a recreated activity reads only the keys written by
        // onSaveInstanceState and ignores the intent extras.
        if (savedInstanceState != null) {
            initialResponseTypeKey = savedInstanceState.getString(STATE_RESPONSE_TYPE_KEY)
            initialResponseTypeValue = savedInstanceState.getString(STATE_RESPONSE_TYPE_VALUE)
            initialResponseTypeLabel = savedInstanceState.getString(STATE_RESPONSE_TYPE_LABEL)
            Log.d(TAG, "onCreate (recreated): Restored initial Key: $initialResponseTypeKey, Label: $initialResponseTypeLabel")
        } else {
            intent.extras?.let { bundle ->
                initialResponseTypeKey = bundle.getString("response_typeKey")
                initialResponseTypeValue = bundle.getString("response_type_value")
                initialResponseTypeLabel = bundle.getString("response_type_label")
            }
            Log.d(TAG, "onCreate (new): Initialized Key: $initialResponseTypeKey, Label: $initialResponseTypeLabel from Intent")
        }

        // Only null fails here; blank strings pass. The return stops all view setup on an activity
        // that is finishing.
        if (initialResponseTypeKey == null || initialResponseTypeLabel == null) {
            Log.e(TAG, "FATAL: initialResponseTypeKey or initialResponseTypeLabel is null. Finishing activity.")
            finish()
            return
        }

        Log.d(TAG, "Initial data for UI - Key: $initialResponseTypeKey, Value: $initialResponseTypeValue, Label: $initialResponseTypeLabel")

        setupWindowInsets()
        setupToolbar()
        observeViewModel()

        // The fetch runs only for a non-blank key. A blank key still gets a pager below, but no
        // colour is ever applied.
        initialResponseTypeKey?.let {
            if (it.isNotBlank()) {
                viewModel.fetchResponseTypeDetails(it)
            } else {
                Log.e(TAG, "initialResponseTypeKey is blank, cannot fetch details from ViewModel.")
            }
        } ?: Log.e(TAG, "initialResponseTypeKey is null after intent/savedState processing.")


        // The early return above has already ruled out null, so this branch is taken and the !!
        // operators cannot throw.
        if (initialResponseTypeKey != null && initialResponseTypeLabel != null) {
            setupViewPager(initialResponseTypeKey!!, initialResponseTypeValue, initialResponseTypeLabel!!)
        } else {
            Log.e(TAG, "Cannot setup ViewPager due to null key or label after ViewModel fetch trigger attempt.")
        }
        // Sets "xMenu" to "OPEN" every time onCreate gets this far, including after recreation.
        GlobalVarPrefs.saveString("xMenu", "OPEN")
    }

    private fun setupWindowInsets() {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        // False gives light status bar icons, which suit the dark tints applied later.
        windowInsetsController.isAppearanceLightStatusBars = false
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        GlobalUserPrefs.getUserTypeValue(this)
        // The title is the label passed through toProperCase, followed by " Request"; this relies
        // on the label read in onCreate.
        supportActionBar?.title = "${initialResponseTypeLabel?.toProperCase()} Request"
    }

    /**
     * Each call builds a new adapter and reattaches the tabs, replacing any pages shown before.
     */
    fun setupViewPager(key: String, value: String?, label: String) {
        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager, key, value, label)
        val viewPager: ViewPager = binding.viewPager
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = binding.tabs
        tabs.setupWithViewPager(viewPager)
        Log.d(TAG, "ViewPager and Tabs setup complete with Key: $key, Label: $label")
    }

    private fun observeViewModel() {
        // All three observers are bound to this activity's lifecycle; the loading state is only
        // logged.
        viewModel.isLoading.observe(this) { isLoading ->
            Log.d(TAG, "VM isLoading: $isLoading")
        }

        viewModel.responseType.observe(this) { fetchedResponseType ->
            fetchedResponseType?.let {
                Log.i(TAG, "VM ResponseType data received: ${it.responseTypeLabel}")

                val hexColorString = it.responseTypeHex
                if (hexColorString.isNotBlank()) {
                    try {
                        // For example, "1E88E5" becomes "#1E88E5" before parsing. A string
                        // parseColor rejects throws IllegalArgumentException, which is caught
                        // below and leaves the default colours in place.
                        val colorString = if (hexColorString.startsWith("#")) hexColorString else "#" + hexColorString
                        val originalColorInt = Color.parseColor(colorString)

                        // Toolbar gets the original color
                        binding.toolbar.setBackgroundColor(originalColorInt)
                        Log.d(TAG, "AppBarLayout background color set to: $colorString (original)")

                        // Darker color for the app bar layout and the status bar
                        val darkerHex = ColorUtils.darkenHexColorHSV(colorString, 0.2f) // 20% darker
                        // If no darker colour can be computed, the toolbar keeps the original
                        // colour while the app bar layout and status bar keep their current
                        // colours.
                        darkerHex?.let { finalDarkHex ->
                            try {
                                val darkerColorInt = Color.parseColor(finalDarkHex)
                                binding.appBarLayout.setBackgroundColor(darkerColorInt)
                                Log.d(TAG, "ToolbarLayout background color set to: $finalDarkHex (darker 20%)")

                                // The status bar changes only when the darker string also parses.
                                window.statusBarColor = darkerColorInt
                            } catch (e: IllegalArgumentException) {
                                Log.e(TAG, "Invalid hex color string for darker color: '$finalDarkHex'. Cannot parse.", e)
                            }
                        } ?: run {
                            Log.w(TAG, "Failed to calculate darker color for: $colorString. Using original or default for ToolbarLayout.")
                        }

                    } catch (e: IllegalArgumentException) {
                        Log.e(TAG, "Invalid original hex color string: '$hexColorString'. Cannot parse.", e)
                    }
                } else {
                    Log.w(TAG, "Received empty or blank hex color string.")
                }
            }
        }

        // Null values are skipped, so only a present message is logged and then cleared through
        // the view model.
        viewModel.errorMessage.observe(this) { errorMessage ->
            errorMessage?.let {
                Log.e(TAG, "VM Error: $it")
                viewModel.clearErrorMessage()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Value may be null here; it is restored as null, which onCreate accepts.
        outState.putString(STATE_RESPONSE_TYPE_KEY, initialResponseTypeKey)
        outState.putString(STATE_RESPONSE_TYPE_VALUE, initialResponseTypeValue)
        outState.putString(STATE_RESPONSE_TYPE_LABEL, initialResponseTypeLabel)
        Log.d(TAG, "onSaveInstanceState: Saving Key: $initialResponseTypeKey, Label: $initialResponseTypeLabel")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The Up arrow is routed through the dispatcher, so it behaves like a back press
                // and any registered back callbacks run.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * These saved-state keys are used only inside this class and are separate from the intent
     * extra names.
     */
    companion object {
        private const val TAG = "RequestActivity"
        private const val STATE_RESPONSE_TYPE_KEY = "STATE_RESPONSE_TYPE_KEY"
        private const val STATE_RESPONSE_TYPE_VALUE = "STATE_RESPONSE_TYPE_VALUE"
        private const val STATE_RESPONSE_TYPE_LABEL = "STATE_RESPONSE_TYPE_LABEL"
    }
}
