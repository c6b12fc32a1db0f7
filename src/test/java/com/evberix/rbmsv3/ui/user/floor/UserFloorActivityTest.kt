/*
 * Checks that the floor picker lists only ACTIVE floors, in zOrder, pre-checks the floors already
 * saved in GlobalFloorPrefs, and on save stores the values of the checked floors and finishes.
 */
package com.evberix.rbmsv3.ui.user.floor

import android.widget.CheckBox
import android.widget.LinearLayout
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import com.evberix.rbmsv3.utils.GlobalFloorPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserFloorActivityTest {

    @Before
    fun setUp() = TestData.start()

    @Test
    fun `the active floors show in zOrder and saving stores the checked floor values`() {
        TestData.signUp()
        // Seeded out of order: closed has the lowest zOrder, 0, but is INACTIVE, so only 1st Floor
        // (1) and 2nd Floor (2) may appear.
        TestData.seed(
            "floor/second" to mapOf("floor_label" to "2nd Floor", "floor_value" to "F2", "zOrder" to 2, "zStatus" to "ACTIVE"),
            "floor/first" to mapOf("floor_label" to "1st Floor", "floor_value" to "F1", "zOrder" to 1, "zStatus" to "ACTIVE"),
            "floor/closed" to mapOf("floor_label" to "Closed", "floor_value" to "F9", "zOrder" to 0, "zStatus" to "INACTIVE"),
        )
        val context = RuntimeEnvironment.getApplication()
        // F2 is already saved, so only the second box starts checked.
        GlobalFloorPrefs.saveSelectedFloors(context, setOf("F2"))

        val activity = Robolectric.buildActivity(UserFloorActivity::class.java).setup().get()
        val list = activity.findViewById<LinearLayout>(R.id.floorListContainer)
        TestData.waitUntil { list.childCount == 2 }
        val boxes = (0 until 2).map { list.getChildAt(it) as CheckBox }
        assertEquals(listOf("1st Floor", "2nd Floor"), boxes.map { it.text.toString() })
        assertEquals(listOf(false, true), boxes.map { it.isChecked })

        // Checking 1st Floor makes the saved set {F1, F2}; the set and isFinishing are read right
        // after the click, so saving must be synchronous.
        boxes[0].performClick()
        activity.findViewById<android.view.View>(R.id.buttonSaveFloors).performClick()
        assertEquals(setOf("F1", "F2"), GlobalFloorPrefs.getSelectedFloors(context))
        assertTrue(activity.isFinishing)
    }
}
