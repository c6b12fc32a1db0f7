/*
 * Tests the user profile form against a signed-in user's seeded document. setUp opens the form,
 * waits until the full name is loaded from the document and its field is enabled, and ticks the
 * confirm box, so every test starts from a loaded, confirmed form. The controller is kept so the
 * photo test can recreate the activity, and activity must then point to the new instance because
 * the findView, text, type and save helpers all read from it.
 */
package com.evberix.rbmsv3.ui.user.profile.form

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserProfileFormActivityTest {

    private lateinit var uid: String
    private lateinit var controller: ActivityController<UserProfileFormActivity>
    private lateinit var activity: UserProfileFormActivity

    @Before
    fun setUp() {
        TestData.start()
        uid = TestData.signUp()
        TestData.seed("user/$uid" to mapOf("user_chatName" to "Ann", "user_fullName" to "Ann Nurse", "user_policy" to "ACTIVE"))
        controller = Robolectric.buildActivity(UserProfileFormActivity::class.java).setup()
        activity = controller.get()
        // Waits for both the loaded value and the field being enabled.
        TestData.waitUntil { text(R.id.editTextUserFullName) == "Ann Nurse" && findView<View>(R.id.editTextUserFullName).isEnabled }
        assertEquals("Ann", text(R.id.editTextUserChatName))
        findView<CheckBox>(R.id.checkBoxCheckConfirm).performClick()
    }

    private fun <T : View> findView(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = findView<EditText>(id).text.toString()
    private fun type(id: Int, value: String) = findView<EditText>(id).setText(value)
    private fun save() = findView<View>(R.id.buttonSaveSubmit).performClick()

    @Test
    fun `the edited names are saved to the user document`() {
        // The padded chat name must be stored trimmed as Annie, and user_policy, not on the form,
        // must stay ACTIVE.
        type(R.id.editTextUserChatName, " Annie ")
        type(R.id.editTextUserFullName, "Ann B. Nurse")
        save()

        TestData.waitUntil { activity.isFinishing }
        val stored = TestData.document("user/$uid")!!
        assertEquals("Annie", stored["user_chatName"])
        assertEquals("Ann B. Nurse", stored["user_fullName"])
        assertEquals("ACTIVE", stored["user_policy"])
    }

    @Test
    fun `a photo taken while the form was recreated joins the thumbnails`() {
        // Reassigning activity makes findView look in the recreated form rather than the destroyed
        // one.
        activity = TestData.takePhotoAcrossRecreation(controller, R.id.imageUrisUserImage)
        val thumbnails = findView<RecyclerView>(R.id.imageUrisRecyclerViewImageUserImage)
        TestData.waitUntil { thumbnails.visibility == View.VISIBLE && thumbnails.adapter?.itemCount == 1 }
    }

    @Test
    fun `a blank full name and mismatched passwords are refused with their messages`() {
        // A single space counts as blank, so the save is refused with a toast.
        type(R.id.editTextUserFullName, " ")
        save()
        assertEquals("User_full Name cannot be empty.", ShadowToast.getTextOfLatestToast())

        type(R.id.editTextUserFullName, "Ann Nurse")
        // Ticking the password box brings username and both passwords into the check; secret22 and
        // secret23 differ, so this save is refused too.
        findView<CheckBox>(R.id.checkBoxCheckPassword).performClick()
        type(R.id.editTextUserUserName, "ann")
        type(R.id.editTextUserPassWord1, "secret22")
        type(R.id.editTextUserPassWord2, "secret23")
        save()
        assertEquals("Password and Confirm Password not match.", ShadowToast.getTextOfLatestToast())
        // Neither refused save may reach the document or finish the form.
        assertEquals("Ann Nurse", TestData.document("user/$uid")!!["user_fullName"])
        assertEquals(false, activity.isFinishing)
    }
}
