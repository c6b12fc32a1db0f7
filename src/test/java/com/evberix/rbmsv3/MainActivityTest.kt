package com.evberix.rbmsv3

import android.Manifest
import androidx.appcompat.widget.Toolbar
import com.evberix.rbmsv3.ui.login.LoginActivity
import com.evberix.rbmsv3.ui.request.RequestActivity
import com.evberix.rbmsv3.utils.GlobalFloorPrefs
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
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
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var uid: String

    @Before
    fun setUp() {
        TestData.start()
        uid = TestData.signUp()
        shadowOf(app).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        GlobalFloorPrefs.saveSelectedFloors(app, setOf("F1"))
        TestData.seed(
            "ACCESS_MENU/NURSE" to mapOf("NEW" to "ACTIVE", "PENDING" to "INACTIVE"),
            "COUNT_NURSE/SUMMARY" to mapOf("NEW" to 3L),
            "response_type/NEW" to mapOf(
                "response_typeKey" to "RT_NEW", "response_type_value" to "NEW", "response_type_label" to "new",
                "zStatus" to "ACTIVE", "zOrder" to 1L
            )
        )
    }

    private fun startMain(status: String = "ACTIVE"): MainActivity {
        TestData.seed(
            "user/$uid" to mapOf(
                "user_chatName" to "Ann", "user_fullName" to "ann lee", "user_type_label" to "staff nurse",
                "user_type_value" to "NURSE", "user_policy" to "ACTIVE", "zStatus" to status
            )
        )
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun `the user document sets the title and the drawer shows the permitted items with their counts`() {
        val activity = startMain()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        TestData.waitUntil { toolbar.title == "Ann - Staff Nurse" && menu.findItem(R.id.nav_new).title.toString() == "New (3)" }
        assertTrue(menu.findItem(R.id.nav_new).isVisible)
        assertFalse(menu.findItem(R.id.nav_pending).isVisible)
        assertFalse(menu.findItem(R.id.nav_ready).isVisible)
    }

    @Test
    fun `a suspended account shows its dialog`() {
        startMain(status = "SUSPENDED")
        TestData.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(app.getString(R.string.account_suspended_message), dialog.message)
    }

    @Test
    fun `tapping a request item opens RequestActivity with that status`() {
        val menu = startMain().findViewById<NavigationView>(R.id.nav_view).menu
        TestData.waitUntil {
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
        TestData.waitUntil { GlobalUserPrefs.getUserTypeValue(app) == "NURSE" }
        shadowOf(activity).clickMenuItem(R.id.action_logout)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(GlobalUserPrefs.getUserTypeValue(app))
        assertTrue(GlobalFloorPrefs.getSelectedFloors(app).isEmpty())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
