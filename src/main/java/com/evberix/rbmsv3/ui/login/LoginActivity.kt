package com.evberix.rbmsv3.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bumptech.glide.Glide
import com.evberix.rbmsv3.MainActivity
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ActivityLoginBinding
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore

class LoginActivity : AppCompatActivity() {
    lateinit var binding: ActivityLoginBinding
    lateinit var auth: FirebaseAuth
    lateinit var db: FirebaseFirestore

    val domainToAppend = "@accounts.example"

    val TAG = "LoginActivity"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw edge-to-edge on all versions
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Light status bar icons over the background image
        WindowInsetsControllerCompat(window, binding.root).isAppearanceLightStatusBars = false

        // Pad the content by the system bar insets
        val layoutPadding = binding.contentContainer.run { intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom) }
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.contentContainer
        ) { view: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The system bar insets are added on top of the layout's own padding, not in place of
            // it, and not again on each dispatch.
            view.setPadding(
                layoutPadding[0] + systemBars.left,
                layoutPadding[1] + systemBars.top,
                layoutPadding[2] + systemBars.right,
                layoutPadding[3] + systemBars.bottom
            )
            // Consuming the insets stops them from being dispatched further down to child views.
            WindowInsetsCompat.CONSUMED
        }

        // Keep the version label above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.systemVersionTextView
        ) { view: View, windowInsets: WindowInsetsCompat ->
            val navBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            val baseMarginPx = try {
                resources.getDimensionPixelSize(R.dimen.base_bottom_margin_16dp)
            } catch (e: Exception) {
                (16 * resources.displayMetrics.density).toInt()
            }
            // For example, a 48 px navigation bar plus a 44 px base margin gives 92 px.
            params.bottomMargin = navBarInsets.bottom + baseMarginPx
            view.layoutParams = params
            WindowInsetsCompat.CONSUMED
        }

        auth = Firebase.auth
        db = Firebase.firestore

        // An existing Firebase session skips the login form entirely. Returning here means the
        // click listener and the settings fetch are never set up.
        if (auth.currentUser != null) {
            Log.d(TAG, "User is already logged in. Handling navigation.")
            handleSuccessfulLogin()
            return
        }

        binding.buttonLogin.setOnClickListener { performLogin() }
        fetchLoginScreenSettings()
        Log.d("FLAVOR_CHECK", "Current Application ID: com.evberix.rbmsv3.vrp")
    }

    // Fetches the login screen settings from Firestore
    fun fetchLoginScreenSettings() {
        // The title shows "Loading..." until one of the listeners below replaces it. Both outcomes
        // call displayLoginScreenSettings.
        setLoadingAppSettings(true)
        val docId = "E3E2E15A"
        db.collection("setting").document(docId).get()
            .addOnSuccessListener { document ->
                setLoadingAppSettings(false)
                // A missing document falls back to the same defaults as a failed fetch.
                if (document != null && document.exists()) {
                    Log.d(TAG, "DocumentSnapshot data: ${document.data}")
                    val wallpaperUrl = document.getString("login_wallpaper")
                    val systemTitle = document.getString("system_title")
                    val systemVersion = document.getString("system_version")

                    displayLoginScreenSettings(wallpaperUrl, systemTitle, systemVersion)
                } else {
                    Log.d(TAG, "No such document for settings.")
                    // Display default/fallback values
                    displayLoginScreenSettings(null, "System", "v1.0")
                }
            }
            .addOnFailureListener { exception ->
                setLoadingAppSettings(false)
                Log.w(TAG, "Error getting settings document: ", exception)
                Toast.makeText(this, "Failed to load settings.", Toast.LENGTH_LONG).show()
                // Display default/fallback values on error
                displayLoginScreenSettings(null, "System", "v1.0")
            }
    }

    // Updates the UI with the fetched settings
    fun displayLoginScreenSettings(wallpaperUrl: String?, systemTitle: String?, systemVersion: String?) {
        // The settings fetch is not tied to this activity, so it can finish after the activity is
        // gone, when Glide refuses to load into it.
        if (isDestroyed) return
        // Set system title and version
        binding.systemTitleTextView.text = systemTitle ?: "System Title N/A"
        // A document that exists but lacks these fields shows "N/A" text, not the "System" and
        // "v1.0" fallbacks.
        binding.systemVersionTextView.text = systemVersion ?: "Version N/A"
        binding.systemTitleTextView.visibility = View.VISIBLE
        binding.systemVersionTextView.visibility = View.VISIBLE


        // Load wallpaper with Glide
        if (!wallpaperUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(wallpaperUrl)
                .placeholder(R.drawable.img_bg) // Show the default image while loading
                .error(R.drawable.img_bg)       // Show the default image on error
                .into(binding.loginBackgroundImage)
        } else {
            Log.d(TAG, "Wallpaper URL is null or empty, loading default background.")
            binding.loginBackgroundImage.setImageResource(R.drawable.img_bg) // Fallback to placeholder
        }
    }

    // UI loading state for the settings
    fun setLoadingAppSettings(isLoading: Boolean) {
        if (isLoading) {
            Log.d(TAG, "Loading app settings...")
            binding.systemTitleTextView.text = "Loading..."
            binding.systemVersionTextView.text = ""
        } else {
            Log.d(TAG, "App settings loading finished.")
        }
    }

    fun performLogin() {
        val username = binding.editTextUsername.text.toString().trim()
        // The password is trimmed as well, so leading and trailing spaces never reach sign-in.
        val password = binding.editTextPassword.text.toString().trim()

        // Only the first empty field is flagged per attempt. An error is cleared only once its
        // field passes.
        if (username.isEmpty()) {
            binding.usernameTextInputLayout.error = "Username is required"
            return
        } else {
            binding.usernameTextInputLayout.error = null
        }

        if (password.isEmpty()) {
            binding.passwordTextInputLayout.error = "Password is required"
            return
        } else {
            binding.passwordTextInputLayout.error = null
        }

        var fullEmail = username
        if (!username.contains("@")) {
            fullEmail = username + domainToAppend
        } else if (!username.endsWith(domainToAppend) && !Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
            // Addresses outside the expected domain are used as entered
        }

        setLoading(true)
        auth.signInWithEmailAndPassword(fullEmail, password)
            .addOnCompleteListener(this) { task ->
                setLoading(false)
                if (task.isSuccessful) {
                    Toast.makeText(
                        baseContext,
                        "Login successful.",
                        Toast.LENGTH_SHORT,
                    ).show()
                    handleSuccessfulLogin()
                } else {
                    Toast.makeText(
                        baseContext,
                        "Authentication failed: ${task.exception?.message ?: "Unknown error"}",
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
    }

    fun handleSuccessfulLogin() {
        // Retrieve the intent that this activity was given to redirect to.
        val redirectIntent: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed overload is only available from API 33; older versions use the deprecated
            // call.
            getIntent().getParcelableExtra("EXTRA_REDIRECT_INTENT", Intent::class.java)
        } else {
            @Suppress("DEPRECATION")
            getIntent().getParcelableExtra<Intent>("EXTRA_REDIRECT_INTENT")
        }

        val redirectComponent = redirectIntent?.resolveActivity(packageManager)

        // The redirect is followed only when it resolves to an activity in this app's own package.
        // Otherwise, or when the extra is absent, login continues to MainActivity.
        if (redirectIntent != null && redirectComponent != null && redirectComponent.packageName == packageName) {
            // If there is an intent for one of this app's activities, the user was redirected from it.
            // Go back to that activity.
            Log.d(TAG, "Login successful. Redirecting back to the original activity.")
            // Clearing the selector and pinning the resolved component makes the launch target
            // exactly the activity whose package was checked above.
            redirectIntent.selector = null
            redirectIntent.component = redirectComponent
            // CLEAR_TOP with SINGLE_TOP returns to an existing instance of that activity, if one
            // is in the task, instead of stacking a new copy.
            redirectIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(redirectIntent)
        } else {
            // If there is no intent, the user is logging in directly. Proceed to MainActivity.
            Log.d(TAG, "Login successful. Proceeding to MainActivity.")
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(mainIntent)
        }
        // Both branches finish this activity, so it never stays under the next screen.
        finish()
    }

    fun setLoading(isLoading: Boolean) {
        binding.buttonLogin.isEnabled = !isLoading
        binding.loadingProgressbar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
