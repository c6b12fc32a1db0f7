/*
 * Exercises MessengerChatActivity against a seeded group named ward: showing and ordering
 * messages, marking the group seen, sending text, replies and photos, jumping to quoted messages,
 * and paging older messages. setUp signs in a user, stores Bea as the chat name in the user prefs
 * file, and seeds two messages: m1 from ann at 1000 s and m2 from the user at 2000 s. chat builds
 * the activity with the group key and label extras, and openChat also waits for the expected
 * number of rows. Tests drive the screen with clicks, synthetic touches and pulls, then check both
 * the rows shown and the documents written back.
 */
package com.evberix.rbmsv3.ui.messenger

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessengerChatActivityTest {

    private lateinit var uid: String

    @Before
    fun setUp() {
        TestData.start()
        uid = TestData.signUp()
        // commit writes synchronously, so the chat name is in place before any activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evberix.rbmsv3.user_prefs", Context.MODE_PRIVATE)
            .edit().putString("user_chatName", "Bea").commit()
        // user_seen holds only ann, so opening the chat must add this user. The group's last
        // message, "mine", is what the empty-send test expects to stay unchanged.
        TestData.seed(
            "messengerGroup/ward" to mapOf("messengerGroupLabel" to "Ward", "messengerMessage" to "mine", "user_seen" to listOf("ann")),
            "messengerChat/m1" to mapOf("messengerChatKey" to "m1", "messengerGroupKey" to "ward", "messengerMessage" to "from Ann",
                "user_chatName" to "Ann", "userKey" to "ann", "serverTimestamp" to Timestamp(1_000, 0)),
            "messengerChat/m2" to mapOf("messengerChatKey" to "m2", "messengerGroupKey" to "ward", "messengerMessage" to "mine",
                "user_chatName" to "Bea", "userKey" to uid, "serverTimestamp" to Timestamp(2_000, 0)),
        )
    }

    /** Opens the chat with the extras MessengerGroupActivity passes. */
    private fun chat(): ActivityController<MessengerChatActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessengerChatActivity::class.java)
            .putExtra("extra_messenger_group_key", "ward").putExtra("extra_messenger_group_label", "Ward")
        return Robolectric.buildActivity(MessengerChatActivity::class.java, intent).setup()
    }

    /** Opens the chat and waits for the seeded messages. */
    private fun openChat(count: Int = 2): MessengerChatActivity {
        val activity = chat().get()
        TestData.waitUntil { messages(activity).childCount == count }
        return activity
    }

    private fun messages(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerViewMessages)

    private fun send(activity: Activity, text: String) {
        activity.findViewById<EditText>(R.id.editTextMessage).setText(text)
        activity.findViewById<View>(R.id.buttonSendMessage).performClick()
    }

    /**
     * Finds a sent message by its text. An empty string matches the photo-only message, since
     * every seeded message has text.
     */
    private fun sentDocument(text: String): Map<String, Any>? =
        TestData.await(FirebaseFirestore.getInstance().collection("messengerChat").whereEqualTo("messengerMessage", text).get())
            .documents.firstOrNull()?.data

    @Test
    fun `opening a chat shows its messages oldest first, the user's as sent, and marks the group seen`() {
        // m1 at 1000 s comes before m2 at 2000 s. The user's own message uses the sent layout,
        // which has no received text view.
        val list = messages(openChat())
        assertEquals("from Ann", list.getChildAt(0).findViewById<TextView>(R.id.textViewMessageContentReceived).text.toString())
        assertEquals("mine", list.getChildAt(1).findViewById<TextView>(R.id.textViewMessageContentSent).text.toString())
        assertNull(list.getChildAt(1).findViewById<View>(R.id.textViewMessageContentReceived))
        TestData.waitUntil { (TestData.document("messengerGroup/ward")!!["user_seen"] as List<*>).contains(uid) }
    }

    @Test
    fun `sending text writes the message, updates the group's last message and shows it`() {
        val activity = openChat()
        // The surrounding spaces must be trimmed: both the chat document and the group's last
        // message hold "Bed 4 is ready".
        send(activity, "  Bed 4 is ready  ")
        TestData.waitUntil { TestData.document("messengerGroup/ward")!!["messengerMessage"] == "Bed 4 is ready" }
        val message = sentDocument("Bed 4 is ready")!!
        assertEquals("ward", message["messengerGroupKey"])
        assertEquals(uid, message["userKey"])
        assertEquals("Bea", message["user_chatName"])
        // Sending replaces user_seen with the sender alone, so the group turns unread for everyone
        // else.
        assertEquals(listOf(uid), TestData.document("messengerGroup/ward")!!["user_seen"])
        TestData.waitUntil { messages(activity).childCount == 3 }
        assertEquals("Bed 4 is ready", messages(activity).getChildAt(2).findViewById<TextView>(R.id.textViewMessageContentSent).text.toString())
        // The input is cleared only after a send.
        assertEquals("", activity.findViewById<EditText>(R.id.editTextMessage).text.toString())
    }

    @Test
    fun `an empty text sends nothing`() {
        val activity = openChat()
        // Whitespace-only text counts as empty. Nothing is written, and the input keeps its
        // spaces.
        send(activity, "   ")
        TestData.waitUntil { true }
        assertEquals("   ", activity.findViewById<EditText>(R.id.editTextMessage).text.toString())
        // The collection still holds only m1 and m2.
        assertEquals(2, TestData.await(FirebaseFirestore.getInstance().collection("messengerChat").get()).size())
        assertEquals("mine", TestData.document("messengerGroup/ward")!!["messengerMessage"])
    }

    @Test
    fun `swiping a message right sets the reply bar and the next message carries the replyTo fields`() {
        val activity = openChat()
        val list = messages(activity)
        val row = list.getChildAt(0)
        // The vertical middle of the first row, which is m1 from Ann.
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        // Four events 50 ms apart form a rightward swipe on that row: down at x 10, a short move
        // to 40, a long move to 60 percent of the list width, and up there.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to list.width * 0.6f,
            MotionEvent.ACTION_UP to list.width * 0.6f).forEachIndexed { i, (action, x) ->
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 50L, action, x, y, 0))
        }
        // Idling two seconds lets the swipe finish settling before the reply bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val replyBar = activity.findViewById<View>(R.id.layoutReplyTo)
        TestData.waitUntil { replyBar.visibility == View.VISIBLE }
        assertEquals("Replying to Ann", activity.findViewById<TextView>(R.id.replyTo_user_chatName).text.toString())
        assertEquals("from Ann", activity.findViewById<TextView>(R.id.replyTo_messengerMessage).text.toString())

        send(activity, "On my way")
        // Sending the reply must also hide the reply bar again.
        TestData.waitUntil { sentDocument("On my way") != null && replyBar.visibility == View.GONE }
        val reply = sentDocument("On my way")!!
        assertEquals("m1", reply["replyTo_messengerChatKey"])
        assertEquals("from Ann", reply["replyTo_messengerMessage"])
        assertEquals("Ann", reply["replyTo_user_chatName"])
    }

    @Test
    fun `jumping to a quoted message gives its row its bubble colour back`() {
        // m3 quotes m1 through the three replyTo fields, so its row shows a reply preview.
        TestData.seed("messengerChat/m3" to mapOf("messengerChatKey" to "m3", "messengerGroupKey" to "ward", "messengerMessage" to "about that",
            "user_chatName" to "Ann", "userKey" to "ann", "serverTimestamp" to Timestamp(3_000, 0),
            "replyTo_messengerChatKey" to "m1", "replyTo_messengerMessage" to "from Ann", "replyTo_user_chatName" to "Ann"))
        val activity = openChat(3)
        val list = messages(activity)

        // m3 is row 2. Clicking its preview jumps to m1 at row 0.
        list.getChildAt(2).findViewById<View>(R.id.layoutReplyPreviewReceived).performClick()
        // After three seconds, m1's row must be back to the received bubble colour, whatever
        // marking the jump applied to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(activity.getColor(R.color.messenger_received_background),
            (list.getChildAt(0).background as? GradientDrawable)?.color?.defaultColor)
    }

    @Test
    fun `an older page comes in once, even when an older message changed meanwhile, and the rows read stay in place`() {
        // Adds m3 to m21 at 3000 to 21000 s. With m1 and m2 there are 21 messages, and the first
        // page holds the newest 20, m2 to m21, leaving m1 for the older page.
        TestData.seed(*(3..21).map { n ->
            "messengerChat/m$n" to mapOf("messengerChatKey" to "m$n", "messengerGroupKey" to "ward", "messengerMessage" to "note $n",
                "user_chatName" to "Ann", "userKey" to "ann", "serverTimestamp" to Timestamp(n * 1_000L, 0))
        }.toTypedArray())
        val activity = chat().get()
        val adapter = messages(activity).adapter as ChatAdapter
        TestData.waitUntil { adapter.currentList.map { it.messengerChatKey } == (2..21).map { "m$it" } }

        // m1, outside the first page, gets its uploaded photo
        TestData.seed("messengerChat/m1" to mapOf("messengerChatKey" to "m1", "messengerGroupKey" to "ward", "messengerMessage" to "from Ann",
            "user_chatName" to "Ann", "userKey" to "ann", "serverTimestamp" to Timestamp(1_000, 0), "imageUris" to listOf("https://example.com/1.jpg")))
        // Scrolled up to the first row, the user pulls for the older page
        val layout = messages(activity).layoutManager as LinearLayoutManager
        // Gives the change to m1 time to reach the screen before the older page is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        messages(activity).scrollToPosition(0)
        TestData.waitUntil { layout.findFirstVisibleItemPosition() == 0 }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutMessages)
        TestData.pull(swipe)
        // The pull has finished once the indicator stops.
        TestData.waitUntil { !swipe.isRefreshing }
        val shown = activity.viewModel.messages.value!!
        // m1 must appear exactly once at the top. Neither the change event nor the older page may
        // add a second copy.
        assertEquals((1..21).map { "m$it" }, shown.map { it.messengerChatKey })

        // The adapter receives the merged list asynchronously, so the row positions are checked
        // only once it matches.
        TestData.waitUntil { adapter.currentList == shown }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, layout.findFirstCompletelyVisibleItemPosition()) // m2, the row read before, is still the first whole row
    }

    @Test
    fun `a photo taken while the chat was recreated joins the thumbnails`() {
        // The helper takes a photo while the activity is recreated. The photo must still join the
        // thumbnails of the new instance.
        val activity = TestData.takePhotoAcrossRecreation(chat(), R.id.buttonAttachFile)
        val thumbnails = activity.findViewById<RecyclerView>(R.id.imageUrisRecyclerViewImagePhoto)
        TestData.waitUntil { thumbnails.visibility == View.VISIBLE && thumbnails.adapter?.itemCount == 1 }
    }

    /** Chooses "from gallery" in the attach sheet, takes the photo back from the picker and returns the thumbnails. */
    private fun pickFromGallery(activity: MessengerChatActivity, photo: Uri): RecyclerView {
        activity.findViewById<View>(R.id.buttonAttachFile).performClick()
        // The attach sheet is a fragment tagged CameraGalleryBottomSheet, whose view exists only
        // once it is shown.
        TestData.waitUntil { activity.supportFragmentManager.findFragmentByTag("CameraGalleryBottomSheet")?.view != null }
        activity.supportFragmentManager.findFragmentByTag("CameraGalleryBottomSheet")!!.requireView()
            .findViewById<View>(R.id.textViewFromGallery).performClick()

        // nextStartedActivityForResult removes the picker launch from the queue. Its intent is
        // then answered with the photo as the result's data Uri.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(picker)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))
        val thumbnails = activity.findViewById<RecyclerView>(R.id.imageUrisRecyclerViewImagePhoto)
        TestData.waitUntil { thumbnails.visibility == View.VISIBLE && thumbnails.adapter?.itemCount == 1 }
        return thumbnails
    }

    @Test
    fun `choosing from gallery in the sheet opens the picker and the picked photo joins the thumbnails`() {
        val activity = openChat()
        pickFromGallery(activity, Uri.parse("content://media/picker/0/photo/1"))
        // Choosing an option must also dismiss the sheet.
        TestData.waitUntil { activity.supportFragmentManager.findFragmentByTag("CameraGalleryBottomSheet") == null }
    }

    @Test
    fun `a picked photo is sent without text`() {
        val activity = openChat()
        // The three-byte file is not a real image, yet the sent imageUris must still hold its own
        // file Uri.
        val photo = File(activity.filesDir, "bed4.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val thumbnails = pickFromGallery(activity, Uri.fromFile(photo))

        // Empty text with an attachment still sends. The group's last message becomes "[Image]".
        send(activity, "")
        TestData.waitUntil { TestData.document("messengerGroup/ward")!!["messengerMessage"] == "[Image]" }
        assertEquals(listOf(Uri.fromFile(photo).toString()), sentDocument("")!!["imageUris"])
        // Sending also clears the thumbnails.
        TestData.waitUntil { thumbnails.visibility == View.GONE }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG encoding and decoding
    fun `a large photo is sent scaled to 1920 pixels on its longer side`() {
        val activity = openChat()
        val photo = Uri.parse("content://media/picker/0/photo/2")
        // A 4000 by 3000 JPEG at quality 90 is registered as the content behind the picker Uri.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(jpeg.toByteArray()))
        pickFromGallery(activity, photo)

        send(activity, "")
        TestData.waitUntil { TestData.document("messengerGroup/ward")!!["messengerMessage"] == "[Image]" }
        // The sent imageUris holds a single file Uri, whose path is the scaled copy that was sent.
        val sent = Uri.parse((sentDocument("")!!["imageUris"] as List<*>).single() as String)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(sent.path, bounds)
        // The longer side goes from 4000 to 1920, a factor of 0.48, so 3000 becomes 1440.
        assertEquals(listOf(1920, 1440), listOf(bounds.outWidth, bounds.outHeight))
    }
}
