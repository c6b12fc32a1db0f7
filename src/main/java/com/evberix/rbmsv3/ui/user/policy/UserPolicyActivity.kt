/*
 * Shows policy pages in a tabbed ViewPager and fills the title, page wallpapers and an update
 * notice from AppSettings supplied by UserPolicyActivityViewModel. onCreate builds the adapter
 * with no wallpaper URLs and a fallback title from resources, then registers observers, then asks
 * the ViewModel to fetch settings. When settings arrive, the observer updates the title and the
 * adapter's wallpapers, shows a toast and compares app versions. Null settings or an error message
 * lead to the default path, which currently only logs.
 */
package com.evberix.rbmsv3.ui.user.policy

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.evberix.rbmsv3.AppSettings
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ActivityUserPolicyBinding
import com.evberix.rbmsv3.ui.user.policy.ui.main.SectionsPagerAdapter

class UserPolicyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUserPolicyBinding
    val userPolicyViewModel: UserPolicyActivityViewModel by viewModels()
    private var sectionsPagerAdapter: SectionsPagerAdapter? = null

    companion object {
        private const val TAG = "UserPolicyActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set initial static text
        // Use string resource in case the ViewModel hasn't loaded the title yet
        binding.title.text = getString(R.string.user_policy_activity_title)

        // The adapter is created before the observers, because the settings observer pushes
        // wallpaper URLs into it through a safe call that would otherwise do nothing.
        setupTabsAndViewPagerWithInitialAdapter() // Setup ViewPager and Tabs first

        observeViewModel() // Start observing ViewModel for dynamic data updates
        // Called after the observers are registered, so whatever the fetch produces reaches the UI
        // through them.
        userPolicyViewModel.fetchAppSettingsIfNeeded() // Ensure settings are fetched
    }

    fun setupTabsAndViewPagerWithInitialAdapter() {
        // Initialize adapter with null wallpaper URLs initially.
        sectionsPagerAdapter = SectionsPagerAdapter(
            this,
            supportFragmentManager,
            null,
            null,
            null
        )
        binding.viewPager.adapter = sectionsPagerAdapter
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    private fun observeViewModel() {
        userPolicyViewModel.isLoading.observe(this) { isLoading ->
            Log.d(TAG, "Settings isLoading: $isLoading")
        }

        userPolicyViewModel.errorMessages.observe(this) { errorMessage ->
            errorMessage?.let {
                Log.e(TAG, "Settings Error: $it")
                Toast.makeText(this, "Settings Error: $it", Toast.LENGTH_LONG).show()
                // Clearing right after the toast stops LiveData from re-delivering the same error
                // to a new observer, such as after a configuration change.
                userPolicyViewModel.clearErrorMessage()
                applyDefaultSettingsOrHandleError()
            }
        }

        userPolicyViewModel.appSettings.observe(this) { fetchedSettings ->
            if (fetchedSettings != null) {
                Log.i(TAG, "App settings observed successfully! Title: ${fetchedSettings.systemTitle}")
                // Update title
                binding.title.text = fetchedSettings.systemTitle ?: getString(R.string.user_policy_activity_title)

                // Update pager adapter with wallpaper URLs
                sectionsPagerAdapter?.updateWallpaperUrls(
                    fetchedSettings.welcomeWallpaper1,
                    fetchedSettings.welcomeWallpaper2,
                    fetchedSettings.welcomeWallpaper3
                )
                updateUiWithGeneralSettings(fetchedSettings)
                checkAppVersion(fetchedSettings)
            } else {
                Log.w(TAG, "Observed fetched settings as null. Applying defaults.")
                // Resets the pages to no wallpaper when settings come back null.
                sectionsPagerAdapter?.updateWallpaperUrls(null, null, null)
                applyDefaultSettingsOrHandleError()
            }
        }
    }

    fun updateUiWithGeneralSettings(settings: AppSettings) {
        // Runs on every non-null delivery of settings, so each one shows this toast.
        Toast.makeText(this, "Settings loaded: ${settings.systemTitle}", Toast.LENGTH_SHORT).show()
    }

    fun checkAppVersion(settings: AppSettings) {
        val remoteVersion = settings.appVersion
        // Flags 0 ask only for the basic package info, from which versionName is read.
        val installedVersion = packageManager.getPackageInfo(packageName, 0).versionName
        // Plain string comparison against the installed version
        if (remoteVersion != null && remoteVersion > installedVersion) {
            Log.i(TAG, "A newer version of the app is available: ${settings.appVersionTitle}")
            // Falls back to "New Version" when the settings carry no appVersionTitle.
            Toast.makeText(this, "Update available: ${settings.appVersionTitle ?: "New Version"}", Toast.LENGTH_LONG).show()
        }
    }

    fun applyDefaultSettingsOrHandleError() {
        // Only logs, so on failure the activity keeps the resource title and whatever wallpapers
        // the adapter already has.
        Log.w(TAG, "Applying default settings or handling error due to settings load failure.")
    }
}
