/*
 * Checks MessengerGroupActivity: ordering and unseen styling of the group rows, the tap that opens
 * a chat, the empty text after a pull, and opening a chat from an intent key only once.
 * saveGroupKeys writes the MESSENGER_GROUP set into user_type_prefs and then initializes
 * GlobalUserTypePrefs. It must run before the activity is built, because the screen reads its
 * group keys from there. Each test signs a user in first, and the first test also compares the
 * seeded user_seen lists against that user.
 */
package com.evberix.rbmsv3.ui.messenger

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessengerGroupActivityTest {

    @Before
    fun setUp() = TestData.start()

    /** MainActivity caches the user type's MESSENGER_GROUP keys and initializes the prefs before the button opens the groups. */
    private fun saveGroupKeys(vararg keys: String) {
        val context = RuntimeEnvironment.getApplication()
        // The commit is synchronous, so the keys are already stored when initialize runs on the
        // next line.
        context.getSharedPreferences("user_type_prefs", Context.MODE_PRIVATE).edit().putStringSet("MESSENGER_GROUP", keys.toSet()).commit()
        GlobalUserTypePrefs.initialize(context)
    }

    @Test
    fun `the groups show newest first, bold while unseen, and a tap opens the chat`() {
        val uid = TestData.signUp()
        saveGroupKeys("wardA", "wardB")
        // wardB is newer, at 2000 s, and not yet seen by this user. wardA is older, already seen,
        // and has no message.
        TestData.seed(
            "messengerGroup/wardA" to mapOf("messengerGroupLabel" to "Ward A", // no message yet
                "lastMessageTimestamp" to Timestamp(1_000, 0), "user_seen" to listOf(uid)),
            "messengerGroup/wardB" to mapOf("messengerGroupLabel" to "Ward B", "messengerMessage" to "fresh news",
                "messengerGroupIcon" to "https://example.com/b.png", "lastMessageTimestamp" to Timestamp(2_000, 0), "user_seen" to listOf("someone")),
        )

        val activity = Robolectric.buildActivity(MessengerGroupActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewMain)
        TestData.waitUntil { list.childCount == 2 }

        fun row(index: Int, id: Int) = list.getChildAt(index).findViewById<TextView>(id)
        assertEquals("Ward B", row(0, R.id.messengerGroupLabel).text.toString())
        assertEquals("Ward A", row(1, R.id.messengerGroupLabel).text.toString())
        // The unseen group's message is bold and the seen one's is not. A group without
        // messengerMessage shows an empty text.
        assertEquals(Typeface.BOLD, row(0, R.id.messengerMessage).typeface?.style)
        assertNotEquals(Typeface.BOLD, row(1, R.id.messengerMessage).typeface?.style)
        assertEquals("", row(1, R.id.messengerMessage).text.toString())

        // Tapping a row must pass its key, its label and its icon as extras to the chat.
        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MessengerChatActivity::class.java.name, opened.component?.className)
        assertEquals("wardB", opened.getStringExtra("extra_messenger_group_key"))
        assertEquals("Ward B", opened.getStringExtra("extra_messenger_group_label"))
        assertEquals("https://example.com/b.png", opened.getStringExtra("extra_messenger_group_icon"))
    }

    @Test
    fun `keys that name no group show the empty text, and it stays after a pull`() {
        TestData.signUp()
        // This key names no document, so the list has nothing to show.
        saveGroupKeys("closedWard")
        val activity = Robolectric.buildActivity(MessengerGroupActivity::class.java).setup().get()
        val empty = activity.findViewById<TextView>(R.id.emptyTextView)
        TestData.waitUntil { empty.visibility == View.VISIBLE }
        assertEquals("No messenger groups found.", empty.text.toString())

        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // A reload must keep the empty text rather than hide it.
        TestData.pull(swipe)
        TestData.waitUntil { !swipe.isRefreshing }
        assertEquals(View.VISIBLE, empty.visibility)
    }

    @Test
    fun `a group key opens its chat once, not again when the screen is recreated`() {
        TestData.signUp()
        saveGroupKeys("ward")
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MessengerGroupActivity::class.java).putExtra("extra_messenger_group_key", "ward")
        val controller = Robolectric.buildActivity(MessengerGroupActivity::class.java, intent).setup()
        // A key in the intent makes the screen start that chat at once. nextStartedActivity also
        // removes that start from the queue.
        assertEquals("ward", shadowOf(app).nextStartedActivity.getStringExtra("extra_messenger_group_key"))

        // Recreation keeps the same intent, yet the chat must not be started a second time.
        controller.recreate()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
