package com.evberix.rbmsv3

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.OptIn
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController

import com.bumptech.glide.Glide
import com.evberix.rbmsv3.base.BaseActivity
import com.evberix.rbmsv3.databinding.ActivityMainBinding
import com.evberix.rbmsv3.services.MasterBackgroundService
import com.evberix.rbmsv3.ui.google.GoogleMapsActivity
import com.evberix.rbmsv3.ui.login.LoginActivity
import com.evberix.rbmsv3.ui.messenger.MessengerGroupActivity
import com.evberix.rbmsv3.ui.user.floor.UserFloorActivity
import com.evberix.rbmsv3.ui.user.policy.UserPolicyActivity
import com.evberix.rbmsv3.ui.user.profile.form.UserProfileFormActivity
import com.evberix.rbmsv3.utils.DeviceIdManager
import com.evberix.rbmsv3.utils.GlobalFloorPrefs
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs
import com.evberix.rbmsv3.utils.GlobalVarPrefs
import com.evberix.rbmsv3.utils.toProperCase
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.badge.ExperimentalBadgeUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {

    private var _binding: ActivityMainBinding? = null
    /**
     * This throws if used before inflate or after onDestroy. Callbacks that can run in those
     * windows use _binding? instead.
     */
    private val binding get() = _binding!!

    // Firebase Auth instance
    private lateinit var auth: FirebaseAuth
    private val viewModel: MainActivityViewModel by viewModels()


    // Navigation
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var navController: NavController

    // UI Components
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var bannerImageView: ImageView
    private var fabActual: FloatingActionButton? = null
    private var messageBadge: BadgeDrawable? = null
    private var isToolbarExpanded = true

    // Dialogs
    private var stickyAlertDialog: AlertDialog? = null
    private var accountStatusDialog: AlertDialog? = null
    private var logoutReasonDialog: AlertDialog? = null

    // State variables
    private var floorCheckAttemptedThisSession = false

    // Permissions Launchers
    private lateinit var locationPermissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>
    private var areLocationPermissionsGranted = false

    // BroadcastReceiver for events FROM THE SERVICE
    private val serviceEventReceiver = object : BroadcastReceiver() {
        // The three action checks are independent. STOP_SERVICE only logs the reason here.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.evberix.rbmsv3.command.COMMAND_STOP_SERVICE") {
                val reason = intent.getStringExtra("logout_reason") ?: "No reason provided"
                val showDialog = intent.getBooleanExtra("showLogoutDialog", false)
                Log.w("MainActivity", "MainActivity: RECEIVED STOP_SERVICE. Reason: $reason")
            }

            if (intent?.action == "com.evberix.rbmsv3.command.COMMAND_MESSAGE_SERVICE") {
                animateFabForNotification()
                // An explicit count of 0 or less hides the badge. A message without the extra
                // pulses the FAB and shows a toast.
                if (intent.hasExtra("com.evberix.rbmsv3.EXTRA_UNREAD_MESSAGE_COUNT")) {
                    val unreadCount = intent.getIntExtra("com.evberix.rbmsv3.EXTRA_UNREAD_MESSAGE_COUNT", 0)
                    updateFabBadgeCount(unreadCount)
                } else {
                    // A general message command without a count
                    Toast.makeText(this@MainActivity, "Received general message command", Toast.LENGTH_SHORT).show()
                }
            }

            if (intent?.action == "com.evberix.rbmsv3.command.COMMAND_REQUEST_SERVICE") {
                Toast.makeText(this@MainActivity, "COMMAND_REQUEST_SERVICE", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // --- Activity Lifecycle Methods ---
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The prefs are initialized before the auth check, so the redirect path has them ready
        // too.
        GlobalUserTypePrefs.initialize(applicationContext)
        GlobalVarPrefs.initialize(applicationContext)

        Log.i("MainActivity", "onCreate: Activity CREATING.")

        auth = Firebase.auth

        // Returning here leaves _binding null and no receiver registered. onResume returns early
        // on the same auth check, and onDestroy catches the failed unregister.
        if (!isUserAuthenticated()) {
            Log.i("MainActivity", "onCreate: User NOT authenticated. Redirecting to LoginActivity.")
            redirectToLogin()
            return
        }
        Log.i("MainActivity", "onCreate: User authenticated. Proceeding with setup.")

        // Inflate the layout using ViewBinding
        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        bannerImageView = findViewById(R.id.banner_image)

        loadGlobalUserPrefs() // Load user prefs early for user-specific operations
        loadGlobalVarPrefs()  // Clear monitor values in GlobalVarPrefs

        // registerForActivityResult must run before the activity reaches STARTED, so the launchers
        // are created here in onCreate and not in a later callback.
        initializePermissionLaunchers()
        // The chain runs notification permission, then location, then onPermissionsFlowComplete.
        // Every branch reaches the end whether or not permission is granted, so setup never waits
        // on a grant.
        checkAndRequestPermissions()
    }

    private fun initializePermissionLaunchers() {
        // This result uses only the fine-location grant. checkAndRequestLocationPermission needs
        // both fine and coarse to skip the prompt.
        locationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            areLocationPermissionsGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
            if (areLocationPermissionsGranted) {
                Log.i("MainActivity", "Location permissions GRANTED.")
            } else {
                Log.w("MainActivity", "Location permissions DENIED.")
                Toast.makeText(this, "Location permission is needed for core features.", Toast.LENGTH_LONG).show()
            }
            onPermissionsFlowComplete()
        }

        notificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                Log.i("MainActivity", "Notification permission GRANTED.")
            } else {
                Log.w("MainActivity", "Notification permission DENIED.")
            }
            checkAndRequestLocationPermission() // Chain to next permission
        }
    }

    private fun checkAndRequestPermissions() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that it is not
        // requested and the chain moves straight to location.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                Log.d("MainActivity", "Notification permission already granted.")
                checkAndRequestLocationPermission()
            } else {
                Log.d("MainActivity", "Requesting Notification permission.")
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            checkAndRequestLocationPermission()
        }
    }

    // Call this from notificationPermissionLauncher after handling result or if skipped (API < 33)
    private fun checkAndRequestLocationPermission() {
        val fineLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarseLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        areLocationPermissionsGranted = fineLocationGranted && coarseLocationGranted

        if (areLocationPermissionsGranted) {
            Log.d("MainActivity", "Location permissions already granted.")
            onPermissionsFlowComplete()
        } else {
            Log.d("MainActivity", "Requesting Location permissions.")
            locationPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }
    }

    /**
     * All UI and data wiring is deferred to here. setupToolbar must precede setupNavigation
     * because setupActionBarWithNavController needs the support action bar already set. setupFab
     * precedes receiver registration so badge updates find the FAB.
     */
    private fun onPermissionsFlowComplete() {
        Log.i("MainActivity", "Permission flow complete. Starting all other setup processes.")

        createAppNotificationChannels()
        setupToolbar()
        setupNavigation()
        setupDynamicNavigationMenu()
        setupFab()
        setupObservers()

        // Register the receiver to listen for commands FROM the service
        registerServiceEventReceivers()
        Log.i("MainActivity", "MainActivity: serviceEventReceiver registered.")

        // The action prefix here is "broadcast.", while the receiver filters on "command."
        // actions.
        val startServiceIntent = Intent(this, MasterBackgroundService::class.java).apply {
            action = "com.evberix.rbmsv3.broadcast.COMMAND_START_SERVICE"
        }
        try {
            // From API 26, startService throws IllegalStateException when the app is not in the
            // foreground. The catch logs it and setup carries on.
            startService(startServiceIntent)
            Log.i("MainActivity", "MainActivity: Sent com.evberix.rbmsv3.broadcast.COMMAND_START_SERVICE to service.")
        } catch (e: Exception) {
            Log.e("MainActivity", "MainActivity: Error starting or commanding service: ${e.message}", e)
        }

        // Data loading that initiates primary listeners should be conditional on user auth
        auth.currentUser?.uid?.let { userKey ->
            Log.d("MainActivity", "onPermissionsFlowComplete: User Key available ($userKey). Continuing with user-specific setup.")
            viewModel.listenToAppSettings()
            retrieveAndUseDeviceId()
            viewModel.listenToMainData(userKey)
            viewModel.fetchResponseTypes()

            // appBarLayout is assigned only on this path. The R.id.main menu action reads it, so
            // it needs this path to have completed.
            appBarLayout = findViewById(R.id.app_bar)
            appBarLayout.setExpanded(true, false)
            Log.i("MainActivity", "onPermissionsFlowComplete: MainActivity setup COMPLETED.")
        } ?: run {
            Log.e("MainActivity", "onPermissionsFlowComplete: Firebase currentUser is unexpectedly null after auth check. Redirecting to Login.")
            redirectToLogin()
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d("MainActivity", "onStart: Activity starting/resuming visibility.")
        if (!isUserAuthenticated()) {
            if (!isFinishing) {
                Log.w("MainActivity", "onStart: User not authenticated and activity not finishing. Redirecting to login.")
                // When PENDING_GEOFENCE_LOGOUT_HANDLED_ON_CREATE is true, the redirect is skipped.
                // The flag is removed only in onResume past its auth check, so it stays while
                // signed out.
                val globalPrefs = getSharedPreferences("AppGlobalState", MODE_PRIVATE)
                if (!globalPrefs.getBoolean("PENDING_GEOFENCE_LOGOUT_HANDLED_ON_CREATE", false)) {
                    redirectToLogin()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("MainActivity", "onResume: Activity has become active and ready for interaction.")

        if (!isUserAuthenticated() && !isFinishing) {
            Log.w("MainActivity", "onResume: User not authenticated and activity not finishing. Redirecting to login.")
            val globalPrefs = getSharedPreferences("AppGlobalState", MODE_PRIVATE)
            if (!globalPrefs.getBoolean("PENDING_GEOFENCE_LOGOUT_HANDLED_ON_CREATE", false)) {
                redirectToLogin()
            }
            return
        }

        // The refresh only computes and logs the group count.
        auth.currentUser?.uid?.let {
            lifecycleScope.launch {
                // Refresh user-type permissions and group memberships
                val userType = GlobalUserPrefs.getUserTypeValue(applicationContext)
                var accessibleGroupKeys: List<String> = emptyList()
                if (!userType.isNullOrBlank()) {
                    val permissionsFetchedForType = GlobalUserTypePrefs.fetchAndSaveUserPermissions(userType)
                    if (permissionsFetchedForType) {
                        accessibleGroupKeys = GlobalUserTypePrefs.messengerGroup("MESSENGER_GROUP")
                    }
                }
                Log.d("MainActivity", "onResume: Refreshing service with current user data. Groups: ${accessibleGroupKeys.size}")
            }
        }

        val globalStatePrefs = getSharedPreferences("AppGlobalState", MODE_PRIVATE)
        // Reached only with a signed-in user, because the unauthenticated branch above returns
        // first.
        if (globalStatePrefs.contains("PENDING_GEOFENCE_LOGOUT_HANDLED_ON_CREATE")) {
            globalStatePrefs.edit {
                remove("PENDING_GEOFENCE_LOGOUT_HANDLED_ON_CREATE")
            }
            Log.d("MainActivity", "onResume: Cleared PENDING_GEOFENCE_LOGOUT_HANDLED_ON_CREATE flag.")
        }

        GlobalVarPrefs.initialize(this)
        // The !! throws if getString yields null. A non-empty xMenu opens the drawer once and is
        // then reset to "", making it a one-shot request.
        val xMenu = GlobalVarPrefs.getString("xMenu", "")!!
        if (xMenu.isNotEmpty()) {
            binding.drawerLayout.openDrawer(GravityCompat.START)
            GlobalVarPrefs.saveString("xMenu", "")//clear
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        Log.d("MainActivity", "onDestroy: Activity IS BEING DESTROYED.")
        try {
            // This throws IllegalArgumentException when onCreate returned early or the permission
            // flow never finished, so the receiver was not registered.
            unregisterReceiver(serviceEventReceiver)
        } catch (e: IllegalArgumentException) {
            Log.w("MainActivity", "Receiver not registered or already unregistered.")
        }


        // Showing dialogs are dismissed before the window goes, which avoids a leaked-window
        // error.
        stickyAlertDialog?.dismiss()
        stickyAlertDialog = null
        accountStatusDialog?.dismiss()
        accountStatusDialog = null
        logoutReasonDialog?.dismiss()
        logoutReasonDialog = null
        _binding = null

        super.onDestroy()
    }


    /**
     * This returns without any effect when there is no uid. Permissions are fetched only for a
     * non-blank stored type, and groups only after a successful fetch. The coroutine is cancelled
     * with the activity.
     */
    private fun loadGlobalUserPrefs() {
        Log.d("MainActivity", "loadInitialData: Loading user-specific data and permissions.")
        val currentUserKey = auth.currentUser?.uid ?: run {
            Log.e("MainActivity", "loadInitialData: No user ID, cannot proceed.")
            return
        }

        lifecycleScope.launch {
            val userType = GlobalUserPrefs.getUserTypeValue(applicationContext)

            // Update the user's last login time.
            viewModel.updateUserLastLogin()

            var permissionsFetchedSuccessfully = false
            if (!userType.isNullOrBlank()) {
                permissionsFetchedSuccessfully = GlobalUserTypePrefs.fetchAndSaveUserPermissions(userType)
            }

            var accessibleGroupKeys: List<String> = emptyList()
            if (permissionsFetchedSuccessfully) {
                accessibleGroupKeys = GlobalUserTypePrefs.messengerGroup("MESSENGER_GROUP")
            }

            Log.i("MainActivity", "loadInitialData: Accessible groups: ${accessibleGroupKeys.size}. Commanding service.")

        }
    }

    /**
     * The monitor keys are set to "" rather than removed, so readers see an empty string, not a
     * missing key.
     */
    private fun loadGlobalVarPrefs() {

        Log.d("MainActivity", "Initializing Global Preferences.")
        GlobalVarPrefs.initialize(applicationContext)

        // List of keys to be cleared
        val keysToClear = listOf(
            "monitor_id",
            "monitor_FLOOR",
            "monitor_admission_source_label",
            "monitor_bed_label",
            "monitor_bed_status_label",
            "monitor_bed_treatment_label",
            "monitor_floor_label",
            "monitor_requestKey",
            "monitor_request_type_hex",
            "monitor_request_type_label",
            "monitor_request_type_notificationMessage",
            "monitor_request_type_value",
            "monitor_response_remarks",
            "monitor_response_type_notificationMessage",
            "monitor_room_class_label",
            "monitor_zDateTime",
            "monitor_zStamp"
        )

        // Loop through the list and save an empty string for each key
        for (key in keysToClear) {
            GlobalVarPrefs.saveString(key, "")
        }
        Log.d("MainActivity", "Cleared monitor values in GlobalVarPrefs.")

    }

    /**
     * Creating a channel with an existing id does not change its importance, which the user
     * controls after the first creation. Name and description are updated.
     */
    private fun createAppNotificationChannels() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val requestHighPriorityChannel = NotificationChannel(
            "rbms_requests_high_priority_channel",
            "Urgent Service Requests",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Immediate alerts for new or critical service requests."
        }
        notificationManager.createNotificationChannel(requestHighPriorityChannel)

        val requestLowPriorityChannel = NotificationChannel(
            "rbms_requests_low_priority_channel",
            "Service Request Updates",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Informational updates about ongoing service requests."
        }
        notificationManager.createNotificationChannel(requestLowPriorityChannel)

        // Channels for Messages
        val messageHighPriorityChannel = NotificationChannel(
            "rbms_messages_high_priority_channel",
            "New Chat Messages",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Alerts for new chat messages."
        }
        notificationManager.createNotificationChannel(messageHighPriorityChannel)

        val messageLowPriorityChannel = NotificationChannel(
            "rbms_messages_low_priority_channel",
            "Message Sync",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Low priority notifications for message synchronization."
        }
        notificationManager.createNotificationChannel(messageLowPriorityChannel)
    }

    private fun setupToolbar() {
        // Toolbar from the included layout (app_bar_main.xml) is accessed via binding.appBarMain.toolbar
        _binding?.appBarMain?.toolbar?.let { toolbar ->
            setSupportActionBar(toolbar)
            // Title is set dynamically by setupObservers based on mainData
            Log.d("MainActivity", "Toolbar setup complete.")
        } ?: Log.e("MainActivity", "setupToolbar: Binding or toolbar is null!")
    }

    private fun setupNavigation() {
        // Ensure binding is not null
        val currentBinding = _binding ?: run {
            Log.e("MainActivity", "setupNavigation: Binding is null!")
            return
        }
        val drawerLayout: DrawerLayout = currentBinding.drawerLayout

        // findNavController by id needs setContentView to have run already.
        navController = findNavController(R.id.nav_host_fragment_content_main)
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_home,
                R.id.nav_gallery,
                R.id.nav_slideshow,
                R.id.nav_new,
                R.id.nav_ongoing,
                R.id.nav_pending,
                R.id.nav_done1,
                R.id.nav_confirmation,
                R.id.nav_ready,
                R.id.nav_vacant,
                R.id.nav_cancellation,
                R.id.nav_maintenance
            ),
            drawerLayout
        )
        setupActionBarWithNavController(navController, appBarConfiguration)
        // This listener replaces the NavigationUI default, so every drawer tap goes through here.
        binding.navView.setNavigationItemSelectedListener { menuItem ->
            if (!menuItem.isVisible) {
                Log.w("MainActivity", "Clicked on a hidden menu item: ${menuItem.title}. Ignoring.")
                // Returning false leaves the drawer open and the tap unhandled.
                return@setNavigationItemSelectedListener false // Don't process hidden items
            }

            // These strings must match response_type_value in viewModel.responseTypes and the keys
            // read by the access and count observers. An item missing from this list falls through
            // to NavigationUI.
            val responseTypeValue: String? = when (menuItem.itemId) {
                R.id.nav_new -> "NEW"
                R.id.nav_ongoing -> "ONGOING"
                R.id.nav_pending -> "PENDING"
                R.id.nav_done1 -> "DONE1"
                R.id.nav_confirmation -> "CONFIRMATION"
                R.id.nav_ready -> "READY"
                R.id.nav_vacant -> "VACANT"
                R.id.nav_cancellation -> "CANCELLATION"
                R.id.nav_maintenance -> "MAINTENANCE"
                else -> null // It's not one of our request items.
            }

            var handled = false

            if (responseTypeValue != null) {
                // --- THIS IS A REQUEST TAB ---
                val clickedResponseType = viewModel.responseTypes.value?.find { it.response_type_value == responseTypeValue }

                // If responseTypes has not loaded or has no matching value, handled stays false.
                // Nothing navigates and the drawer stays open.
                if (clickedResponseType != null) {
                    // Prepare the navigation bundle with the correct data
                    val navArgs = bundleOf(
                        "response_typeKey" to clickedResponseType.response_typeKey,
                        "response_type_value" to clickedResponseType.response_type_value,
                        "response_type_label" to clickedResponseType.response_type_label
                    )

                    try {
                        // Check if we are already on the target destination with the same arguments.
                        val isSameDestination = navController.currentDestination?.id == menuItem.itemId &&
                                areBundlesEqual(navController.currentBackStackEntry?.arguments, navArgs)

                        // When the same destination is showing with equal arguments, navigate is
                        // skipped so no duplicate entry is stacked. handled is still set, so the
                        // drawer closes.
                        if (!isSameDestination) {
                            // Navigate if the destination or its arguments are different.
                            navController.navigate(menuItem.itemId, navArgs)
                        }
                        handled = true
                    } catch (e: Exception) {
                        Log.e("MainActivity", "Navigation failed for menu item '${menuItem.title}'", e)
                    }
                } else {
                    Log.e("MainActivity", "Could not find ResponseType data for value: $responseTypeValue. Navigation failed.")
                }
            } else {
                // --- THIS IS A FIXED MENU ITEM ---
                handled = NavigationUI.onNavDestinationSelected(menuItem, navController)
            }

            // Close the drawer only if a navigation action was successfully taken.
            if (handled) {
                drawerLayout.closeDrawer(GravityCompat.START)
            }

            // Return 'handled' to let the system know if we processed the click.
            handled
        }
        // Header index 0 is the single header. Top inset padding keeps its content below the
        // status bar.
        val navHeaderView = binding.navView.getHeaderView(0)
        ViewCompat.setOnApplyWindowInsetsListener(navHeaderView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Add top padding to the header view to push its content below the status bar.
            view.updatePadding(top = systemBars.top)
            insets
        }

        Log.d("MainActivity", "Core Navigation (Controller, ActionBar) setup complete. Dynamic menu setup delegated.")
    }

    private fun setupDynamicNavigationMenu() {
        val navView = binding.navView
        val drawerLayout = binding.drawerLayout
        // Observe the loading state
        viewModel.isResponseTypesLoading.observe(this) { isLoading ->
            Log.d("MainActivity", "Response types loading state: ${isLoading}")
        }
    }

    /**
     * Compares two argument bundles by size, then key by key. A key whose value is null in bundle1
     * matches any value in bundle2, so {"a": null} and {"a": "x"} count as equal. Two null bundles
     * are equal; one null bundle against one non-null bundle is not.
     */
    private fun areBundlesEqual(bundle1: Bundle?, bundle2: Bundle?): Boolean {
        if (bundle1 == null && bundle2 == null) return true
        if (bundle1 == null || bundle2 == null) return false
        if (bundle1.size() != bundle2.size()) return false
        for (key in bundle1.keySet()) {
            if (!bundle2.containsKey(key)) return false
            if (bundle1[key] != bundle2[key]) {
                if (bundle1[key] != null && bundle1[key] != bundle2[key]) return false
            }
        }
        return true
    }


    private fun setupFab() {
        Log.d("MainActivity", "setupFab: Initializing FAB...")

        val actualFab = _binding?.appBarMain?.fab ?: run {
            Log.e("MainActivity", "setupFab: FAB is null! Cannot set up badge or click listener.")
            return
        }
        this.fabActual = actualFab

        actualFab.setOnClickListener {
            val intent = Intent(this, MessengerGroupActivity::class.java)
            startActivity(intent)
        }

        // The badge is created hidden and not attached. updateFabBadgeCount attaches it on the
        // first positive count.
        val newBadgeDrawable = BadgeDrawable.create(this)
        newBadgeDrawable.badgeGravity = BadgeDrawable.TOP_END
        // BadgeDrawable offsets are in pixels, not dp.
        newBadgeDrawable.horizontalOffset = 30
        newBadgeDrawable.verticalOffset = 30
        // Set the BadgeDrawable to be invisible initially.
        // This prevents it from showing if BadgeUtils.attachBadgeDrawable is called
        // later under certain conditions, for example, if the count is 0.
        newBadgeDrawable.isVisible = false
        this.messageBadge = newBadgeDrawable // Assign it to the property

        Log.d("MainActivity", "FAB setup complete with badge initialized (initially hidden).")
    }

    /**
     * This returns silently when the FAB is null. setupFab is re-run only when the FAB exists but
     * the badge does not.
     */
    @OptIn(markerClass = [ExperimentalBadgeUtils::class])
    private fun updateFabBadgeCount(count: Int) {
        if (this.fabActual == null || this.messageBadge == null) {
            Log.w("MainActivity", "updateFabBadgeCount: FAB or BadgeDrawable not initialized. FAB: ${this.fabActual}, Badge: ${this.messageBadge}")
            // Attempt a one-time re-initialization if badge is missing but FAB exists
            if (this.fabActual != null && this.messageBadge == null) {
                setupFab() // Re-run setup
                if (this.messageBadge == null) { // Check again
                    Log.e("MainActivity", "Failed to re-initialize badge in updateFabBadgeCount")
                    return
                }
            } else {
                return
            }
        }

        messageBadge?.let { badge ->
            fabActual?.let { fab ->
                if (count > 0) {
                    badge.number = count
                    // Make the badge visible BEFORE attempting to attach
                    badge.isVisible = true

                    // Attaching and detaching are posted so they run after the FAB is laid out,
                    // because the badge positions itself from the anchor's bounds.
                    fab.post {
                        BadgeUtils.attachBadgeDrawable(badge, fab, null)
                    }
                    Log.d("MainActivity", "FAB badge updated to $count and attached.")
                } else {
                    badge.number = 0
                    badge.isVisible = false // Ensure it's invisible

                    fab.post {
                        BadgeUtils.detachBadgeDrawable(badge, fab)
                    }
                    Log.d("MainActivity", "FAB badge count is 0, badge detached/hidden.")
                }
            }
        }
    }



    private fun setupObservers() {
        Log.d("MainActivity", "Setting up LiveData observers.")

        // Updates that arrive while finishing or destroyed are dropped before any UI or dialog
        // work.
        viewModel.main.observe(this) { mainData: Main? ->
            if (isFinishing || isDestroyed) {
                Log.w("MainActivity", "Main data observer: Activity is finishing/destroyed, ignoring update.")
                return@observe
            }

            // Handle null data case (e.g., user logged out elsewhere, data removed)
            if (mainData == null) {
                Log.w("MainActivity", "Main data observer: mainData is null. Clearing UI.")
                // Clear toolbar title using binding
                _binding?.appBarMain?.toolbar?.title = getString(R.string.app_name)
                clearNavHeader() // Clear navigation header UI
                // Dismiss any dialogs that shouldn't be shown without user data
                stickyAlertDialog?.dismiss()
                stickyAlertDialog = null
                accountStatusDialog?.dismiss()
                accountStatusDialog = null
                return@observe // Exit early if no data
            }

            // --- Data is NOT null, proceed with processing ---
            Log.d("MainActivity", "Main data observer: User: ${mainData.user_fullName}, Status: ${mainData.zStatus}")

            // 1. Start listening to access and counts for the user type
            viewModel.listenToUserAccess(mainData.user_type_value.toString())
            // toString() on a null user_type_value passes the text "null", not a null. Both
            // listeners are called again on every emission of main.
            viewModel.listenToUserCounts(mainData.user_type_value.toString())


            // Any status other than exactly "ACTIVE", including null, lands here. The UI update,
            // policy, floor, sticky and prefs steps below are all skipped.
            if (mainData.zStatus != "ACTIVE") {
                // Prevent dialog from showing if it's already visible
                if (accountStatusDialog?.isShowing == true) return@observe

                stickyAlertDialog?.dismiss() // Dismiss regular messages if account is suspended
                stickyAlertDialog = null
                playNotificationSound()
                showAccountSuspendedDialog()
                return@observe // Stop processing if account is not active
            }

            // Dismiss account suspended dialog if status is now active (e.g., after admin re-activation)
            accountStatusDialog?.dismiss()
            accountStatusDialog = null

            // 2. Update UI Elements (Toolbar and NavView Header)
            updateUiWithMainData(mainData)

            // 3. Policy Check
            val userPolicy = mainData.user_policy
            // A non-ACTIVE policy has already started UserPolicyActivity and finished this one, so
            // nothing below may run.
            if (!retrieveAndUsePolicy(userPolicy)) {
                return@observe // Stop if policy check fails or triggers redirect
            }

            // Runs only once the status and policy checks have passed, and only once per activity
            // instance.
            checkAndNavigateToUserFloorIfNeeded()
            // 5. Handle Sticky Messages
            val stickyMessage = mainData.sticky_message
            // After OK clears stickyAlertDialog, any later emission with an ACTIVE sticky message
            // shows it again and plays the sound again.
            if (mainData.sticky_status == "ACTIVE" && !stickyMessage.isNullOrBlank()) {
                // Only show the dialog if it's not already showing
                if (stickyAlertDialog?.isShowing != true) {
                    playNotificationSound()
                    val stickyTitle = mainData.sticky_title ?: getString(R.string.notification) // Use default title
                    showStickyMessageDialog(stickyTitle, stickyMessage)
                }
            } else {
                // Dismiss dialog if sticky message is no longer active or present
                stickyAlertDialog?.dismiss()
                stickyAlertDialog = null
            }

            // 6. Save selected data to global preferences
            GlobalUserPrefs.saveUserData(
                applicationContext,
                mainData.user_chatName,
                mainData.user_departmentKey,
                mainData.user_department_label,
                mainData.user_fullName,
                mainData.user_image,
                mainData.user_positionKey,
                mainData.user_position_label,
                mainData.user_typeKey,
                mainData.user_type_label,
                mainData.user_type_value
            )

            // monitorUserTypeValue is written only when non-blank, so a blank type keeps the
            // earlier value.
            val userTypeVal = GlobalUserPrefs.getUserTypeValue(applicationContext)
            if (!userTypeVal.isNullOrBlank()) {
                GlobalVarPrefs.saveString("monitorUserTypeValue", userTypeVal)
            }

            // 7. Synchronize user keys
            val userKey = mainData.userKey
            if (userKey != null) {
                lifecycleScope.launch {
                    syncUserKey(mainData)
                }

            }
        }

        // --- Observe Loading State ---
        viewModel.isLoading.observe(this) { isLoading: Boolean? ->
        }

// --- Observe Error Messages ---
        viewModel.errorMessages.observe(this) { errorMessage: String? ->
            errorMessage?.let { msg ->
                // --- Activity Lifecycle Check ---
                if (!isFinishing && !isDestroyed) {
                    Snackbar.make(binding.root, msg, Snackbar.LENGTH_LONG).show()
                }
                // LiveData re-delivers its latest value to a new observer, for example after
                // recreation. Clearing it stops the same error from showing again.
                viewModel.clearErrorMessage() // Clear error after showing
            }
        }

// --- Observe Device ID Update States ---
        viewModel.isUpdatingDeviceId.observe(this) { isUpdating: Boolean? ->
        }

        viewModel.deviceIdUpdateSuccess.observe(this) { success: Boolean? ->
            if (success == true) {
                // --- Activity Lifecycle Check ---
                if (!isFinishing && !isDestroyed) {
                    Toast.makeText(this, "Device ID synchronized.", Toast.LENGTH_SHORT).show()
                }
                // This is reset for the same reason, so the toast shows once per success.
                viewModel.onDeviceIdUpdateSuccessShown() // Reset flag after showing
            }
        }

        viewModel.appSettings.observe(this) { settings ->
            if (settings != null) {
                Log.d("MainActivity", "AppSettings observed: ${settings.mainBanner}")

                // A template over a null property stores the text "null", not an empty string.
                GlobalVarPrefs.saveString("welcome_wallpaper1", "${settings.welcomeWallpaper1}")
                GlobalVarPrefs.saveString("welcome_wallpaper2", "${settings.welcomeWallpaper2}")
                GlobalVarPrefs.saveString("welcome_wallpaper3", "${settings.welcomeWallpaper3}")

                val mainBanner = settings.mainBanner
                if (mainBanner != null) {
                    if (mainBanner.isNotEmpty()) {
                        // Glide.with(this) ties the request to this activity's lifecycle.
                        Glide.with(this)
                            .load(mainBanner)
                            .placeholder(R.drawable.img_bg) // Drawable to show while loading
                            .error(R.drawable.img_bg)       // Drawable to show on error
                            .into(bannerImageView)
                        Log.d("MainActivity", "Glide loading banner: $mainBanner")
                    } else {
                        // Set default image if URL is empty
                        bannerImageView.setImageResource(R.drawable.img_bg)
                        Log.d("MainActivity", "Banner URL is empty, setting default.")
                    }
                } else {
                    // Set default image if URL is null
                    bannerImageView.setImageResource(R.drawable.img_bg)
                    Log.d("MainActivity", "Banner URL is null, setting default.")
                }
            } else {
                // Set default image if the whole settings object is null
                bannerImageView.setImageResource(R.drawable.img_bg)
                Log.w("MainActivity", "AppSettings are null, setting default banner.")
            }
        }

        viewModel.isAppSettingsLoading.observe(this) { isLoading ->

        }

        Log.d("MainActivity", "LiveData observers setup complete.")

        viewModel.userAccessData.observe(this) { accessData ->
            // A menu item is visible only when its access value is "ACTIVE".
            fun isVisible(access: String?): Boolean {
                // Only the exact string "ACTIVE" shows an item. A missing key, another case, or a
                // non-String value hides it.
                return (access == "ACTIVE")
            }

            // This block is executed whenever the access data changes.
            if (accessData != null) {
                Log.d("MainActivity", "UserAccessData observed, updating nav menu visibility.")

                // Retrieve each access value. Defaulting to null is safer if a key is missing.
                val cancellation = accessData["CANCELLATION"] as? String
                val confirmation = accessData["CONFIRMATION"] as? String
                val done1 = accessData["DONE1"] as? String
                val maintenance = accessData["MAINTENANCE"] as? String
                val new = accessData["NEW"] as? String
                val ongoing = accessData["ONGOING"] as? String
                val pending = accessData["PENDING"] as? String
                val ready = accessData["READY"] as? String
                val vacant = accessData["VACANT"] as? String

                // --- Setup Navigation Drawer Menu ---
                val navMenu: Menu = binding.navView.menu

                // --- Apply Visibility Logic to Menu Items ---
                navMenu.findItem(R.id.nav_new)?.isVisible = isVisible(new)

                navMenu.findItem(R.id.nav_ongoing)?.isVisible = isVisible(ongoing)

                navMenu.findItem(R.id.nav_pending)?.isVisible = isVisible(pending)

                navMenu.findItem(R.id.nav_done1)?.isVisible = isVisible(done1)

                navMenu.findItem(R.id.nav_confirmation)?.isVisible = isVisible(confirmation)

                navMenu.findItem(R.id.nav_ready)?.isVisible = isVisible(ready)

                navMenu.findItem(R.id.nav_vacant)?.isVisible = isVisible(vacant)

                navMenu.findItem(R.id.nav_cancellation)?.isVisible = isVisible(cancellation)

                navMenu.findItem(R.id.nav_maintenance)?.isVisible = isVisible(maintenance)


                Log.d("MainActivity", "Nav menu visibility updated. Example: CONFIRMATION is visible = ${isVisible(confirmation)}")
            } else {
                Log.w("MainActivity", "UserAccessData is null, cannot update nav menu visibility.")
                // If data is null, hide all items until it's loaded.
                val navMenu: Menu = binding.navView.menu
                navMenu.findItem(R.id.nav_new)?.isVisible = false
                navMenu.findItem(R.id.nav_ongoing)?.isVisible = false
                navMenu.findItem(R.id.nav_pending)?.isVisible = false
                navMenu.findItem(R.id.nav_done1)?.isVisible = false
                navMenu.findItem(R.id.nav_confirmation)?.isVisible = false
                navMenu.findItem(R.id.nav_ready)?.isVisible = false
                navMenu.findItem(R.id.nav_vacant)?.isVisible = false
                navMenu.findItem(R.id.nav_cancellation)?.isVisible = false
                navMenu.findItem(R.id.nav_maintenance)?.isVisible = false
            }
        }

        viewModel.userCountData.observe(this) { countData ->
            // This block will run every time the counts change.
            val navMenu: Menu = binding.navView.menu

            // Map to link response types with their menu items and base titles.
            val menuItemsMap = mapOf(
                "NEW" to Pair(R.id.nav_new, "New"),
                "ONGOING" to Pair(R.id.nav_ongoing, "Ongoing"),
                "PENDING" to Pair(R.id.nav_pending, "Pending"),
                "DONE1" to Pair(R.id.nav_done1, "Done"),
                "CONFIRMATION" to Pair(R.id.nav_confirmation, "Confirmation"),
                "READY" to Pair(R.id.nav_ready, "Ready"),
                "VACANT" to Pair(R.id.nav_vacant, "Vacant"),
                "CANCELLATION" to Pair(R.id.nav_cancellation, "Cancellation"),
                "MAINTENANCE" to Pair(R.id.nav_maintenance, "Maintenance")
            )

            // A null count map leaves the current titles as they are, including old counts.
            countData?.let { counts ->
                menuItemsMap.forEach { (responseTypeKey, menuInfo) ->
                    val (menuItemId, baseTitle) = menuInfo
                    // Any Number is accepted, so a Long or a Double both work; 3.7 becomes 3. A
                    // missing key or a non-number counts as 0.
                    val count = (counts[responseTypeKey] as? Number)?.toInt() ?: 0
                    val menuItem = navMenu.findItem(menuItemId)

                    if (menuItem != null) {
                        if (count > 0) {
                            // To make only the count red, we build a SpannableString.
                            val titleWithCount = "$baseTitle ($count)"
                            val spannableTitle = SpannableString(titleWithCount)

                            // The colored part starts right after the base title.
                            val start = baseTitle.length
                            // For "Pending (4)", start is 7 ("Pending".length) and end is 11. The
                            // red span covers " (4)", including the space and the brackets.
                            val end = titleWithCount.length

                            // Apply red color to the part of the string that holds the count.
                            spannableTitle.setSpan(ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            menuItem.title = spannableTitle
                        } else {
                            // If the count is 0, just show the base title without any count.
                            menuItem.title = baseTitle
                        }
                    }
                }
                Log.d("MainActivity", "Nav menu titles updated with red counts.")
            }
        }

        viewModel.isUserAccessLoading.observe(this) { isLoading ->

        }

    }

    /**
     * Registers the receiver for events from the service.
     */
    private fun registerServiceEventReceivers() {
        val filter = IntentFilter().apply {
            addAction("com.evberix.rbmsv3.command.COMMAND_STOP_SERVICE")
            addAction("com.evberix.rbmsv3.command.COMMAND_MESSAGE_SERVICE")
            addAction("com.evberix.rbmsv3.command.COMMAND_REQUEST_SERVICE")
        }

        // This logic handles the change in receiver behavior for different Android versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13+, use RECEIVER_NOT_EXPORTED for security.
            ContextCompat.registerReceiver(this, serviceEventReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            // On older versions, use the standard registration.
            registerReceiver(serviceEventReceiver, filter)
        }
    }

    // Handle Intents if the activity is already running (e.g., if launchMode is singleTop or singleTask)
    // This is crucial for when a notification is clicked and the activity is already open.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i("MainActivity", "onNewIntent received. Action: ${intent.action}, Extras: ${intent.extras?.keySet()}")
        // setIntent makes later getIntent calls return this intent, not the launch intent.
        setIntent(intent) // Update the activity's intent

        // Clear message notifications when a message notification was clicked
        val clickedTag = intent.getStringExtra("notification_tag_clicked")
        // The constant goes first so a missing extra compares false instead of throwing.
        if ("RBMS_MESSAGE_TAG" == clickedTag) {
            Log.d("MainActivity", "Clicked notification was a message. Clearing all other message notifications.")
            clearMessageNotifications()
        }
    }

    /**
     * Cancels all active notifications with the specific tag for messages.
     */
    private fun clearMessageNotifications() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications

        if (activeNotifications.isNullOrEmpty()) {
            Log.d("MainActivity", "No active notifications to clear.")
            return
        }

        var count = 0
        for (statusBarNotification in activeNotifications) {
            // Check if the notification's tag matches the message tag
            if ("RBMS_MESSAGE_TAG" == statusBarNotification.tag) {
                Log.d("MainActivity", "Clearing message notification: ID=${statusBarNotification.id}, Tag=${statusBarNotification.tag}")
                // Cancel the notification using its tag and ID to ensure we only remove this one
                notificationManager.cancel(statusBarNotification.tag, statusBarNotification.id)
                count++
            }
        }
        Log.i("MainActivity", "Cleared $count message notifications.")
    }

    override fun onSupportNavigateUp(): Boolean {
        // navController is set only after the permission flow completes, so Up can arrive before
        // it exists.
        return if (::navController.isInitialized) { // Check if navController is initialized
            navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
        } else {
            super.onSupportNavigateUp()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Every menu action first checks for a signed-in user, and redirects to login without one.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Ensure user is still logged in before any action
        if (auth.currentUser?.uid == null) {
            Log.w("MainActivity", "onOptionsItemSelected: User is null, cannot perform action. Redirecting to login.")
            redirectToLogin()
            return true // Handle event
        }
        // Handle action bar item clicks here. The action bar will automatically handle clicks on the Home/Up button, so long as you specify a parent activity in AndroidManifest.xml.
        return when (item.itemId) {
            R.id.main -> {
                // Expand the AppBarLayout
                appBarLayout.setExpanded(true, false)
                true // Return true to indicate that the event has been handled
            }
            R.id.action_settings_floor -> {
                val intent = Intent(this, UserFloorActivity::class.java)
                startActivity(intent)
                true
            }
            R.id.action_settings_profile -> {
                startActivity(Intent(this, UserProfileFormActivity::class.java))
                true
            }

            R.id.action_map_view -> {
                startActivity(Intent(this, GoogleMapsActivity::class.java))
                true
            }

            R.id.action_about -> {
                showAboutDialog()
                true
            }

            R.id.action_logout -> {
                logoutUser()
                true
            }

            else -> super.onOptionsItemSelected(item) // Let the system handle other items
        }
    }

    private fun showAboutDialog() {
        if (isFinishing || isDestroyed) return
        val appSettings = viewModel.appSettings.value
        if (appSettings == null) {
            Toast.makeText(this, "About information is currently unavailable.", Toast.LENGTH_SHORT).show()
            Log.w("MainActivity", "showAboutDialog: AppSettings data is null.")
            return
        }

        val compileVersion = packageManager.getPackageInfo(packageName, 0).versionName ?: "N/A"
        val about = appSettings.systemAbout ?: "N/A"
        val software = appSettings.systemSoftware ?: "N/A"
        val serverVersion = appSettings.appVersion ?: "N/A"
        val company = appSettings.systemCompany ?: "N/A"
        val developer = appSettings.systemDeveloper ?: "N/A"
        val year = appSettings.systemYear ?: "N/A" // Can also be null

        val dialogMessage = """
        $about
        
        Software: $software
        Version: $compileVersion 
        (Server Configured Version: $serverVersion)
        
        Company: $company
        Developed by: $developer
        Year: $year
        """.trimIndent()

        val title = appSettings.systemTitle ?: "About Application"

        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(dialogMessage)
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    // Firebase Auth Helper - This is the primary auth check
    private fun isUserAuthenticated(): Boolean {
        val currentUser = auth.currentUser
        Log.d("MainActivity", "isUserAuthenticated: Firebase currentUser is ${if (currentUser == null) "NULL" else "NOT NULL (UID: ${currentUser.uid})"}")
        return currentUser != null
    }

    /**
     * Local prefs are cleared before signOut and the redirect, so LoginActivity starts with no
     * stored user data.
     */
    private fun logoutUser() {
        // Clear local preferences immediately
        GlobalFloorPrefs.clearSelectedFloors(applicationContext)
        GlobalUserPrefs.clearUserData(applicationContext)
        GlobalUserTypePrefs.clearPermissions()
        GlobalUserTypePrefs.clearMessengerGroup()
        auth.signOut()
        Log.i("MainActivity", "logoutUser: Firebase signOut() called. Current user should be null.")

        // Redirect to Login Activity
        redirectToLogin()
        Log.i("MainActivity", "logoutUser: Process complete, redirectToLogin called.")
    }

    /**
     * This guard stops a second start and finish, since onStart, onResume, menu handling and
     * logout can all call here. NEW_TASK with CLEAR_TASK removes every activity in the task, so
     * Back cannot return here.
     */
    private fun redirectToLogin() {
        Log.i("MainActivity", "redirectToLogin: Navigating to LoginActivity and finishing MainActivity.")
        if (!isFinishing && !isDestroyed) { // Check if activity is already finishing or destroyed
            val intent = Intent(this, LoginActivity::class.java)
            // Clear back stack so user cannot navigate back to MainActivity with back button
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            try {
                startActivity(intent)
                finish() // Finish MainActivity
                Log.i("MainActivity", "redirectToLogin: LoginActivity started and MainActivity finished successfully.")
            } catch (e: Exception) {
                Log.e("MainActivity", "redirectToLogin: Exception during startActivity or finish.", e)
            }
        } else {
            Log.w("MainActivity", "redirectToLogin: Activity is already finishing/destroyed. Aborting redirect.")
        }
    }

    /**
     * Anything but exactly "ACTIVE", null included, opens UserPolicyActivity and finishes this
     * activity. It returns false even when already finishing, so the caller always stops.
     */
    private fun retrieveAndUsePolicy(userPolicy: String?): Boolean {

        // Only an ACTIVE policy lets the user stay on this screen
        if (userPolicy != "ACTIVE") {
            Log.w("MainActivity", "User policy is not ACTIVE ('$userPolicy'). Redirecting to UserPolicyActivity.")
            if (!isFinishing && !isDestroyed) {
                val intent = Intent(this, UserPolicyActivity::class.java)
                startActivity(intent)
                finish() // Finish MainActivity as policy screen takes over
            }
            return false
        }
        return true
    }

    /**
     * The flag is set before the prefs are read, so the check never repeats in this instance, even
     * after an empty result. A recreated instance starts again with false.
     */
    private fun checkAndNavigateToUserFloorIfNeeded() {
        if (isFinishing || isDestroyed) return

        // Check if this has already been done this session
        if (floorCheckAttemptedThisSession) {
            Log.d("MainActivity", "checkAndNavigateToUserFloorIfNeeded: Already checked this session. Skipping.")
            return
        }
        floorCheckAttemptedThisSession = true // Mark as checked for this session

        val selectedFloors = GlobalFloorPrefs.getSelectedFloors(applicationContext)
        if (selectedFloors.isEmpty()) {
            Log.i("MainActivity", "No operational floors selected. Navigating to UserFloorActivity.")
            val intent = Intent(this@MainActivity, UserFloorActivity::class.java).apply {
                // SINGLE_TOP stops a second UserFloorActivity from opening when one is already on
                // top. MainActivity stays below it on the back stack.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            Toast.makeText(this, "Please select your operational floors.", Toast.LENGTH_LONG).show()
            startActivity(intent)
            // Not finishing MainActivity here, so it's on the back stack
        } else {
            Log.d("MainActivity", "Operational floors are already selected: $selectedFloors")
        }
    }

    // ---------------------- DEVICE ID DETECTION
    private fun retrieveAndUseDeviceId() {
        // The callback compares against main.value at the moment the ID arrives, not when it was
        // requested.
        DeviceIdManager.getFirebaseInstallationId { fid ->
            if (fid != null) {
                // Check if the current ID matches what is in 'main' data.
                val currentMainData = viewModel.main.value
                // A blank stored id, or main data that has not arrived when this callback runs,
                // takes the update branch.
                if (!currentMainData?.user_deviceId.isNullOrBlank() && viewModel.main.value?.user_deviceId == fid) {
                    Log.d("MainActivity", "Device ID ($fid) is already synchronized.")
                } else {
                    Log.d("MainActivity", "Device ID mismatch or not set. Updating user_deviceId to $fid.")
                    viewModel.updateUserDeviceId(fid)
                }
            } else {
                Log.e("MainActivity", "Failed to retrieve Firebase Installation ID (FID).")
            }
        }
    }

    /**
     * Performs a short pulse animation on the FAB for new messages.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun animateFabForNotification() {
        val fab = _binding?.appBarMain?.fab ?: return

        val animation = ObjectAnimator.ofPropertyValuesHolder(
            fab,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f, 1.0f), // A subtle 20% expansion
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f, 1.0f)
        )

        animation.duration = 300 // A quick 300ms animation
        animation.interpolator = AccelerateDecelerateInterpolator()
        // With one reversed repeat the pulse plays twice, 1.0 to 1.2 to 1.0 each time, for 600 ms
        // in total.
        animation.repeatCount = 1  // Play the animation once more, reversed
        animation.repeatMode = ObjectAnimator.REVERSE

        animation.start()
    }

    // Reusable function for updating the toolbar and navigation header.
    private fun updateUiWithMainData(mainData: Main) {
        // Update toolbar title
        val userChatName = mainData.user_chatName
        // The title is the chat name and the proper-cased type label joined with " - ", leaving
        // out blank parts. It falls back to app_name when both are blank.
        val userTypeLabel = mainData.user_type_label

        // Build the title parts
        val titleParts = mutableListOf<String>()
        if (!userChatName.isNullOrBlank()) {
            titleParts.add(userChatName)
        }
        if (!userTypeLabel.isNullOrBlank()) {
            userTypeLabel.toProperCase()?.let { titleParts.add(it) }
        }

        // Set toolbar title using binding
        _binding?.appBarMain?.toolbar?.title =
            if (titleParts.isNotEmpty()) {
                titleParts.joinToString(" - ")
            } else {
                // Default title if both chat name and type label are empty/null
                getString(R.string.app_name)
            }

        updateNavHeader(mainData.user_fullName, mainData.user_type_label, mainData.user_image)
    }

    private fun updateNavHeader(
        fullName: String?,
        typeLabel: String?,
        userImages: List<String?>?
    ) {
        // Find the header view within the navigation drawer
        val headerView = _binding?.navView?.getHeaderView(0) // binding can be null if called when activity is in certain states

        if (headerView == null) {
            Log.w("MainActivity", "Navigation header view not found or _binding is null.")
            return
        }

        headerView.findViewById<TextView>(R.id.user_fullName)?.let { fullNameTxtView ->
            fullNameTxtView.text = fullName?.toProperCase() ?: "N/A"
        }

        headerView.findViewById<TextView>(R.id.user_type_label)?.let { typeLabelTxtView ->
            typeLabelTxtView.text = typeLabel?.toProperCase() ?: "N/A"
        }

        val imageView = headerView.findViewById<ImageView>(R.id.imageView)
        if (imageView == null) {
            Log.e("MainActivity", "ImageView not found in navigation header. Check ID R.id.imageViewInHeader.")
            return // Exit if the image view isn't found, to avoid further errors
        }

        // The last list entry is used. A null last element shows the placeholder.
        val imageUrl = userImages?.lastOrNull()

        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(headerView.context)
                .load(imageUrl)
                .override(200, 200)
                .circleCrop()
                .into(imageView)
        } else {
            Log.d("MainActivity", "No user image URL provided, loading default placeholder.")
            imageView.setImageResource(R.drawable.ic_launcher_foreground)
        }
    }

    /**
     * Only the text is cleared; the header image keeps its last value.
     */
    private fun clearNavHeader() {
        val headerView = _binding?.navView?.getHeaderView(0) ?: return
        headerView.findViewById<TextView>(R.id.user_fullName)?.text = ""
        headerView.findViewById<TextView>(R.id.user_type_label)?.text = ""
    }

    // Helper to show Sticky Message Dialog
    private fun showStickyMessageDialog(title: String, message: String) {
        // --- Activity Lifecycle Check ---
        if (isFinishing || isDestroyed) return

        // Update or create the dialog
        stickyAlertDialog?.dismiss() // Dismiss previous if any

        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        // Back and outside taps do not close it, so only OK removes it.
        builder.setCancelable(false) // Sticky messages shouldn't be dismissed easily
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            stickyAlertDialog = null // Clear the reference
        }
        stickyAlertDialog = builder.create()
        stickyAlertDialog?.show()
    }

    // Helper to show Account Suspended Dialog
    private fun showAccountSuspendedDialog() {
        // --- Activity Lifecycle Check ---
        if (isFinishing || isDestroyed) return

        // Update or create the dialog
        accountStatusDialog?.dismiss() // Dismiss previous if any
        stickyAlertDialog?.dismiss() // Ensure no other dialogs are overlapping
        stickyAlertDialog = null

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.account_suspended_title))
        builder.setMessage(getString(R.string.account_suspended_message))
        builder.setCancelable(false)
        // setCancelable(false) makes logout the only way out of this dialog.
        builder.setPositiveButton(getString(R.string.logout)) { dialog, _ ->
            dialog.dismiss()
            accountStatusDialog = null // Clear the reference
            logoutUser() // Perform logout after this dialog
        }
        accountStatusDialog = builder.create()
        accountStatusDialog?.show()
    }

    private fun playNotificationSound() {
        try {
            // getDefaultUri can be null when no default sound is set, and getRingtone can return
            // null. Both cases are skipped without a sound.
            val notification: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            notification?.let { uri ->
                val ringtone = RingtoneManager.getRingtone(applicationContext, uri)
                ringtone?.play() // Use ?.play() for null safety
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error playing notification sound.", e)
        }
    }

    companion object
}
