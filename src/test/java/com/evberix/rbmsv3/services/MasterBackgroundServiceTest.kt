/*
 * Drives the main screen and the background service together against seeded documents, checking
 * the message badge, the message notification, logout and the update dialog. setUp signs in a
 * fresh user, grants notification and location permissions, selects floor F1, and seeds a user
 * document and a user type whose MESSENGER_GROUP lists G1 to G3. Each test seeds its own documents
 * before calling startMainAndService. That helper waits until the three group keys are cached in
 * the prefs, then builds the service from the intent the activity queued, so the service always
 * starts after the user type has been read.
 */
package com.evberix.rbmsv3.services

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import com.evberix.rbmsv3.MainActivity
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import com.evberix.rbmsv3.utils.GlobalFloorPrefs
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs
import com.google.android.material.badge.BadgeDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MasterBackgroundServiceTest {

    /**
     * Read through a getter, so every use sees the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var uid: String

    @Before
    fun setUp() {
        TestData.start()
        uid = TestData.signUp()
        // Granted before anything starts, so neither the activity nor the service runs into a
        // missing-permission branch.
        shadowOf(app).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        GlobalFloorPrefs.saveSelectedFloors(app, setOf("F1"))
        // Both documents carry NURSE as user_type_value. The three keys under MESSENGER_GROUP are
        // the groups the tests seed, and the count startMainAndService waits for.
        TestData.seed(
            "user/$uid" to mapOf("user_type_value" to "NURSE", "user_policy" to "ACTIVE", "zStatus" to "ACTIVE"),
            "user_type/T1" to mapOf("user_type_value" to "NURSE", "MESSENGER_GROUP" to listOf("G1", "G2", "G3"))
        )
    }

    /** Starts the main screen, then the service with the intent the main screen sent. */
    private fun startMainAndService(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The service is started only once the type's three group keys are in the prefs.
        TestData.waitUntil { GlobalUserTypePrefs.messengerGroup("MESSENGER_GROUP").size == 3 }
        // nextStartedService removes the intent MainActivity passed to startService, so the
        // service is built with the same extras a real start would carry.
        val start = shadowOf(app).nextStartedService
        // Flags 0 and start id 1 are those of a first, plain start.
        Robolectric.buildService(MasterBackgroundService::class.java, start).create().startCommand(0, 1)
        return activity
    }

    @Test
    fun `unread messenger groups set the badge and post a message notification that opens the main screen`() {
        // G1 was seen only by someone else and G3 has no user_seen list, while G2 lists this user.
        // Two groups are therefore unread and the badge must read 2.
        TestData.seed(
            "messengerGroup/G1" to mapOf("user_seen" to listOf("someone-else")),
            "messengerGroup/G2" to mapOf("user_seen" to listOf(uid)),
            "messengerGroup/G3" to mapOf("messengerMessage" to "hello")
        )
        val activity = startMainAndService()
        // The badge is a private field read by reflection. It can be null until the first count
        // arrives, hence the nullable cast inside the wait.
        val badgeField = MainActivity::class.java.getDeclaredField("messageBadge").apply { isAccessible = true }
        TestData.waitUntil { (badgeField.get(activity) as BadgeDrawable?)?.number == 2 }
        assertTrue((badgeField.get(activity) as BadgeDrawable).isVisible)

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also checks that the two unread groups produce one notification under one tag,
        // not one per group.
        val posted = notifications.activeNotifications.single()
        assertEquals("RBMS_MESSAGE_TAG", posted.tag)
        // The saved intent of the content PendingIntent shows what a tap does: it must open
        // MainActivity and carry the tag as notification_tag_clicked.
        val tap = shadowOf(posted.notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("RBMS_MESSAGE_TAG", tap.getStringExtra("notification_tag_clicked"))
    }

    @Test
    fun `after logout from the options menu a message in the old user's groups posts no notification`() {
        TestData.seed("messengerGroup/G1" to mapOf("user_seen" to listOf(uid)))
        // G1 already lists this user as seen, so nothing is posted before the logout item is
        // clicked through the activity's options menu.
        shadowOf(startMainAndService()).clickMenuItem(R.id.action_logout)

        // After logout G1 turns unread for the old user. Any notification now would come from a
        // listener that outlived the logout.
        TestData.seed("messengerGroup/G1" to mapOf("user_seen" to listOf("someone-else")))
        TestData.waitUntil { true }
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(0, notifications.activeNotifications.size)
    }

    @Test
    fun `a settings app_version other than the installed one shows the update dialog`() {
        // The test expects this first app_version to match the installed build, so no dialog may
        // appear yet.
        TestData.seed("setting/E3E2E15A" to mapOf("app_version" to "3.0.2-vrp", "app_version_link" to "https://example.com/rbms.apk"))
        startMainAndService()
        TestData.waitUntil { true }
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        // Changing app_version in the same document must raise the dialog, with
        // app_version_message as its text.
        TestData.seed(
            "setting/E3E2E15A" to mapOf(
                "app_version" to "3.1.0", "app_version_link" to "https://example.com/rbms.apk",
                "app_version_message" to "Please update to 3.1.0."
            )
        )
        TestData.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // android.R.id.message is the message view of a standard alert dialog.
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Please update to 3.1.0.", message.text.toString())
    }
}
