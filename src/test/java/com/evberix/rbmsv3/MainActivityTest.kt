/*
 * Drives MainActivity under Robolectric against a Firestore and Auth emptied and seeded through
 * TestData. Each test first runs setUp, which starts Firebase afresh, signs a new account in,
 * grants notification and location permissions, saves floor F1 and seeds the nurse's menu access,
 * a count and the NEW response type. startMain then writes the user document and builds the
 * activity. Firestore results reach the activity only while the main looper is idled, so
 * assertions wait through TestData.waitUntil. Started intents, dialogs and notifications are read
 * back through Robolectric shadows.
 */
package com.evberix.rbmsv3

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.evberix.rbmsv3.ui.google.GoogleMapsActivity
import com.evberix.rbmsv3.ui.login.LoginActivity
import com.evberix.rbmsv3.ui.messenger.MessengerGroupActivity
import com.evberix.rbmsv3.ui.request.RequestActivity
import com.evberix.rbmsv3.ui.user.floor.UserFloorActivity
import com.evberix.rbmsv3.ui.user.policy.UserPolicyActivity
import com.evberix.rbmsv3.ui.user.profile.form.UserProfileFormActivity
import com.evberix.rbmsv3.utils.GlobalFloorPrefs
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.installations.FirebaseInstallations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * A getter rather than a stored value, so each access returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var uid: String
    /**
     * Kept so tests can recreate the activity or deliver a new intent to the same instance.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        TestData.start()
        uid = TestData.signUp()
        // Granted before any activity starts, so permission checks made during startup already
        // pass.
        shadowOf(app).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // A saved floor makes this a returning run. The first-run test clears it to see
        // UserFloorActivity open.
        GlobalFloorPrefs.saveSelectedFloors(app, setOf("F1"))
        // NEW is ACTIVE and PENDING INACTIVE, which sets the menu items' visibility. The SUMMARY
        // count of 3 gives the "New (3)" title, and response_type/NEW supplies the extras the
        // request intent carries.
        TestData.seed(
            "ACCESS_MENU/NURSE" to mapOf("NEW" to "ACTIVE", "PENDING" to "INACTIVE"),
            "COUNT_NURSE/SUMMARY" to mapOf("NEW" to 3L),
            "response_type/NEW" to mapOf(
                "response_typeKey" to "RT_NEW", "response_type_value" to "NEW", "response_type_label" to "new",
                "zStatus" to "ACTIVE", "zOrder" to 1L
            )
        )
    }

    /**
     * The user's type value NURSE is what links this user to the ACCESS_MENU/NURSE and COUNT_NURSE
     * documents. setup() takes the activity through create, start and resume.
     */
    private fun startMain(status: String = "ACTIVE", policy: String = "ACTIVE"): MainActivity {
        TestData.seed(
            "user/$uid" to mapOf(
                "user_chatName" to "Ann", "user_fullName" to "ann lee", "user_type_label" to "staff nurse",
                "user_type_value" to "NURSE", "user_policy" to policy, "zStatus" to status
            )
        )
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main.get()
    }

    @Test
    fun `the user document sets the title and the drawer shows the permitted items with their counts`() {
        val activity = startMain()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        // Waits for both values, since they come from different documents and may arrive in either
        // order.
        TestData.waitUntil { toolbar.title == "Ann - Staff Nurse" && menu.findItem(R.id.nav_new).title.toString() == "New (3)" }
        assertTrue(menu.findItem(R.id.nav_new).isVisible)
        assertFalse(menu.findItem(R.id.nav_pending).isVisible)
        assertFalse(menu.findItem(R.id.nav_ready).isVisible)
    }

    @Test
    fun `listeners that the server ended listen again when the screen is recreated`() {
        // Seeded before the listeners end, so the About dialog can have a title once they are
        // listening again.
        TestData.seed("setting/E3E2E15A" to mapOf("system_title" to "About RBMS"))
        val toolbar = startMain().findViewById<Toolbar>(R.id.toolbar)
        TestData.waitUntil { toolbar.title == "Ann - Staff Nurse" }
        listOf("user", "setting", "ACCESS_MENU").forEach { TestData.failListeners(it) }
        // The title falling back to app_name shows the activity reacted to its user listener's
        // error.
        TestData.waitUntil { toolbar.title == app.getString(R.string.app_name) }

        // The ACCESS_MENU change is seeded only after recreation, so PENDING can turn visible only
        // through a listener the new instance registered.
        val activity = main.recreate().get()
        TestData.seed("ACCESS_MENU/NURSE" to mapOf("NEW" to "ACTIVE", "PENDING" to "ACTIVE"))
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        TestData.waitUntil { activity.findViewById<Toolbar>(R.id.toolbar).title == "Ann - Staff Nurse" && menu.findItem(R.id.nav_pending).isVisible }
        // The click sits inside the wait because About opens only once the setting document has
        // loaded, so the click repeats until a dialog shows.
        TestData.waitUntil {
            shadowOf(activity).clickMenuItem(R.id.action_about)
            ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true
        }
        assertEquals("About RBMS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun `a suspended account shows its dialog`() {
        // A SUSPENDED status must bring up the suspended-account dialog.
        startMain(status = "SUSPENDED")
        TestData.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(app.getString(R.string.account_suspended_message), dialog.message)
    }

    @Test
    fun `tapping a request item opens RequestActivity with that status`() {
        val menu = startMain().findViewById<NavigationView>(R.id.nav_view).menu
        TestData.waitUntil {
            // Retried until a start is recorded, since the item acts only after the NEW response
            // type has loaded. The expected extras are the fields seeded in setUp.
            menu.performIdentifierAction(R.id.nav_new, 0)
            shadowOf(app).peekNextStartedActivity() != null
        }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RequestActivity::class.java.name, intent.component?.className)
        assertEquals("RT_NEW", intent.getStringExtra("response_typeKey"))
        assertEquals("NEW", intent.getStringExtra("response_type_value"))
        assertEquals("new", intent.getStringExtra("response_type_label"))
    }

    @Test
    fun `logout clears the saved prefs, signs out and returns to sign-in`() {
        val activity = startMain()
        // Waits until the user type has been saved to prefs, so the checks after logout prove it
        // was cleared.
        TestData.waitUntil { GlobalUserPrefs.getUserTypeValue(app) == "NURSE" }
        // Nothing is awaited after the click, so the sign-out, the prefs clearing and the
        // LoginActivity start must all happen within the click itself.
        shadowOf(activity).clickMenuItem(R.id.action_logout)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(GlobalUserPrefs.getUserTypeValue(app))
        assertTrue(GlobalFloorPrefs.getSelectedFloors(app).isEmpty())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a user who has not accepted the policy is sent to the policy screen`() {
        // Any policy value other than ACTIVE, here PENDING, must send the user away and finish
        // MainActivity.
        val activity = startMain(policy = "PENDING")
        TestData.waitUntil { activity.isFinishing }
        assertEquals(UserPolicyActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun `the first run opens floor selection and last login and device id are written to the user`() {
        // With no saved floors, startup counts as the first run.
        GlobalFloorPrefs.clearSelectedFloors(app)
        startMain()
        TestData.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(UserFloorActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // The device id written to the user must equal this app's Firebase installation id. The
        // last login must look like 2000-01-31 09:05:00.
        val installationId = TestData.await(FirebaseInstallations.getInstance().id)
        TestData.waitUntil { TestData.document("user/$uid")!!["user_deviceId"] == installationId }
        val lastLogin = TestData.document("user/$uid")!!["user_lastLogin"] as String
        assertTrue(lastLogin, Regex("""\d{4}-\d{2}-\d{2} \d{2}:\d{2}:\d{2}""").matches(lastLogin))
    }

    @Test
    fun `the options menu opens floors, profile form and map, and about shows the settings' texts`() {
        TestData.seed(
            "setting/E3E2E15A" to mapOf(
                "system_title" to "About RBMS", "system_about" to "Bed management", "system_software" to "RBMS Mobile",
                "app_version" to "3.1.0", "system_company" to "Evberix", "system_developer" to "Ward IT", "system_year" to 2024L
            )
        )
        val activity = startMain()
        // nextStartedActivity removes the intent it returns, so each click's intent is read in
        // click order.
        val opened = listOf(R.id.action_settings_floor, R.id.action_settings_profile, R.id.action_map_view).map {
            shadowOf(activity).clickMenuItem(it)
            shadowOf(app).nextStartedActivity
        }
        assertEquals(
            listOf(UserFloorActivity::class.java.name, UserProfileFormActivity::class.java.name, GoogleMapsActivity::class.java.name),
            opened.map { it.component?.className }
        )
        // Builds the map screen from the captured intent to check that its layout hosts a
        // SupportMapFragment in R.id.map.
        val map = Robolectric.buildActivity(GoogleMapsActivity::class.java, opened[2]).setup().get()
        assertTrue(map.supportFragmentManager.findFragmentById(R.id.map) is SupportMapFragment)

        TestData.waitUntil {
            shadowOf(activity).clickMenuItem(R.id.action_about)
            ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true
        }
        val about = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("About RBMS", about.title)
        // The message lists the app's own version and the server's app_version separately, which
        // is why the expected version line differs from the seeded value.
        listOf("Bed management", "Software: RBMS Mobile", "Version: 3.0.2-vrp", "(Server Configured Version: 3.1.0)",
            "Company: Evberix", "Developed by: Ward IT", "Year: 2024").forEach { assertTrue(it, about.message.contains(it)) }
    }

    @Test
    fun `the messenger button opens the groups and a tapped message notification clears the message notifications`() {
        val activity = startMain()
        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(MessengerGroupActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        val notifications = app.getSystemService(NotificationManager::class.java)
        val notification = Notification.Builder(app, "rbms_messages_high_priority_channel")
            .setSmallIcon(R.drawable.ic_launcher_foreground).build()
        // Two notifications carry the message tag and one carries another tag, so the check can
        // show that only the message-tag ones are cleared.
        notifications.notify("RBMS_MESSAGE_TAG", 1, notification)
        notifications.notify("RBMS_MESSAGE_TAG", 2, notification)
        notifications.notify("OTHER_TAG", 3, notification)
        // newIntent delivers the intent to the running instance through onNewIntent, as a tapped
        // notification would.
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("notification_tag_clicked", "RBMS_MESSAGE_TAG"))
        assertEquals(listOf("OTHER_TAG"), notifications.activeNotifications.map { it.tag })
    }

    @Test
    fun `Update Now without install permission opens the unknown-sources setting for the package`() {
        val activity = startMain()
        // Setting the package makes the broadcast reach this app's receiver. It carries the
        // version and the download link the update dialog uses.
        app.sendBroadcast(
            Intent("com.evberix.rbmsv3.action.FORCE_APP_UPDATE").setPackage(app.packageName)
                .putExtra("app_version", "3.1.0").putExtra("app_version_link", "https://example.com/rbms.apk")
        )
        TestData.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles once so work posted by the click runs before the started intent is read.
        TestData.waitUntil { true }
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        // The data is "package:" followed by the package name, which opens the setting for this
        // app.
        assertEquals("package:${app.packageName}", settings.dataString)
    }
}
