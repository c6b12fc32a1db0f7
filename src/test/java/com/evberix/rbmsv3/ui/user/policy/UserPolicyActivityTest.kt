/*
 * Checks that accepting the policy on the pager's third page turns the signed-in user's
 * user_policy from PENDING to ACTIVE and starts MainActivity.
 */
package com.evberix.rbmsv3.ui.user.policy

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evberix.rbmsv3.MainActivity
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserPolicyActivityTest {

    @Before
    fun setUp() = TestData.start()

    @Test
    fun `accepting on the third page writes user_policy ACTIVE and opens MainActivity`() {
        val uid = TestData.signUp()
        TestData.seed("user/$uid" to mapOf("user_fullName" to "Ann Nurse", "user_policy" to "PENDING"))

        val activity = Robolectric.buildActivity(UserPolicyActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // Index 2 is the third page; the accept button exists only after that page's view is
        // created, hence the wait.
        pager.currentItem = 2
        TestData.waitUntil { activity.findViewById<View>(R.id.fabAcceptPolicy) != null }
        activity.findViewById<View>(R.id.fabAcceptPolicy).performClick()

        // Finishing is awaited first; the stored policy and the started activity are checked after
        // it.
        TestData.waitUntil { activity.isFinishing }
        assertEquals("ACTIVE", TestData.document("user/$uid")!!["user_policy"])
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
