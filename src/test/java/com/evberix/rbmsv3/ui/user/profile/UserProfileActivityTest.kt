/*
 * Checks that the user profile screen, with no sign-in or seeded data, shows two tabs named Tab 1
 * and Tab 2, a first page labelled Section 1 and a visible FAB.
 */
package com.evberix.rbmsv3.ui.user.profile

import android.widget.TextView
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    @Before
    fun setUp() = TestData.start()

    @Test
    fun `the profile screen shows the pager with its tabs and the FAB`() {
        val activity = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        val tabs = activity.binding.tabs
        assertEquals(listOf("Tab 1", "Tab 2"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The pager creates its page view after setup, so section_label is awaited before it is
        // read.
        TestData.waitUntil { activity.binding.viewPager.findViewById<TextView>(R.id.section_label) != null }
        assertEquals("Section 1", activity.binding.viewPager.findViewById<TextView>(R.id.section_label).text.toString())
        assertTrue(activity.binding.fab.isShown)
    }
}
