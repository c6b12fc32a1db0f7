/*
 * Exercises the request screen opened from the drawer: its list tab, the hand-off to a request's
 * details, the on-demand maintenance dialog and the summary tab. setUp signs in, stores the user
 * and the selected floors F1 and F2, then seeds access rows that map each request type to PRIMARY,
 * SECONDARY or NONE for status NEW, plus request rows in each TYPE_NEW collection. The list must
 * show only rows on a saved floor whose zTarget equals their type's access level, and rows are
 * compared through the bed label text of the RecyclerView's laid-out children. The dialog tests
 * submit through the dialog and read the ONDEMAND_MAINTENANCE_NEW collection back.
 */
package com.evberix.rbmsv3.ui.request

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import com.evberix.rbmsv3.ui.request.data.RequestDataActivity
import com.evberix.rbmsv3.ui.request.ui.main.RequestListV2Fragment
import com.evberix.rbmsv3.ui.request.ui.main.RequestSummaryFragment
import com.evberix.rbmsv3.utils.GlobalFloorPrefs
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.evberix.rbmsv3.utils.GlobalVarPrefs
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RequestActivityTest {
    /**
     * The Robolectric application, shared by setUp and the open helper.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestData.start()
        TestData.signUp()
        GlobalVarPrefs.initialize(context) // MainActivity, which holds the drawer, has done this
        GlobalUserPrefs.saveUserData(context, null, null, null, "Nurse Joy", null, null, null, "T1", "Nurse", "NURSE")
        // Only F1 and F2 are saved, which is what keeps A-2 on floor F3 out of the list.
        GlobalFloorPrefs.saveSelectedFloors(context, setOf("F1", "F2"))
        // Of the five request rows, A-1 (F1, PRIMARY) and H-1 (F2, SECONDARY) match their type's
        // access; A-2 fails on floor F3, A-3 is SECONDARY while ADMISSION allows PRIMARY, and
        // M-1's type has access NONE. The minus drops request_type_hex from H-1's map, and bed/F2
        // supplies the two beds the dialog offers for Floor 2.
        TestData.seed(
            "response_type/rtNew" to mapOf("response_type_value" to "NEW", "response_type_label" to "NEW", "response_type_hex" to "#4CAF50"),
            "ACCESS_NURSE/ADMISSION" to mapOf("NEW" to "PRIMARY"),
            "ACCESS_NURSE/HOUSEKEEPING" to mapOf("NEW" to "SECONDARY"),
            "ACCESS_NURSE/MAINTENANCE" to mapOf("NEW" to "NONE"),
            "ADMISSION_NEW/a1" to row("A-1", "F1", "PRIMARY", 300L, "ADMISSION", "req-a1"),
            "ADMISSION_NEW/a2" to row("A-2", "F3", "PRIMARY", 100L, "ADMISSION", "req-a2"),
            "ADMISSION_NEW/a3" to row("A-3", "F1", "SECONDARY", 50L, "ADMISSION", "req-a3"),
            "HOUSEKEEPING_NEW/h1" to row("H-1", "F2", "SECONDARY", 200L, "HOUSEKEEPING", "req-h1") - "request_type_hex",
            "MAINTENANCE_NEW/m1" to row("M-1", "F1", "PRIMARY", 10L, "MAINTENANCE", "req-m1"),
            "floor/F1" to mapOf("floor_value" to "F1", "floor_label" to "Floor 1", "zOrder" to 1L),
            "floor/F2" to mapOf("floor_value" to "F2", "floor_label" to "Floor 2", "zOrder" to 2L),
            "bed/F2" to mapOf("b201" to "Bed 201", "b202" to "Bed 202"),
        )
    }

    /**
     * Builds a request document in which floor fills both FLOOR and floor_label, and every row
     * shares the same colour, status NEW and zDateTime, so only bed, floor, target, stamp, type
     * and key differ.
     */
    private fun row(bed: String, floor: String, target: String, stamp: Long, type: String, key: String) = mapOf(
        "bed_label" to bed, "FLOOR" to floor, "floor_label" to floor, "zTarget" to target, "zStamp" to stamp,
        "request_type_value" to type, "request_type_hex" to "#2196F3", "response_type_value" to "NEW",
        "requestKey" to key, "zDateTime" to "2024-05-01 12:30:00",
    )

    /** Opens the screen as a drawer item does: the three arguments become the activity's extras. */
    private fun open(value: String = "NEW"): RequestActivity {
        val intent = Intent(context, RequestActivity::class.java)
            .putExtra("response_typeKey", "rtNew").putExtra("response_type_value", value).putExtra("response_type_label", value)
        return Robolectric.buildActivity(RequestActivity::class.java, intent).setup().get()
    }

    /**
     * single() fails the test unless exactly one list fragment is attached.
     */
    private fun RequestActivity.listTab() = supportFragmentManager.fragments.filterIsInstance<RequestListV2Fragment>().single()

    /**
     * Reads the text of the given view from each child the RecyclerView has laid out, top to
     * bottom.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Waits for exactly the two permitted rows, H-1 and A-1, to be laid out.
     */
    private fun openListOfTwo(): RecyclerView {
        val list = open().listTab().binding.recyclerViewMain
        TestData.waitUntil { list.childCount == 2 }
        return list
    }

    @Test
    fun listShowsThePermittedRowsOfTheSavedFloorsInZStampOrder() {
        val list = openListOfTwo()

        // H-1 (zStamp 200) comes before A-1 (zStamp 300), so rows run in ascending zStamp.
        assertEquals(listOf("H-1 - F2", "A-1 - F1"), list.texts(R.id.textView_bed_label))
        // The stored zDateTime is shown with an upper-case month name and a 12-hour clock with PM.
        assertEquals("MAY 01, 2024 12:30:00 PM", list.texts(R.id.textViewZUpDateTime).first())
        // H-1 has no request_type_hex: its strip keeps the layout's lack of colour
        assertEquals(listOf(Color.TRANSPARENT, Color.parseColor("#2196F3")),
            (0 until list.childCount).map { (list.getChildAt(it).findViewById<View>(R.id.leftStrip).background as ColorDrawable).color })
    }

    @Test
    fun aPullWhileTheAccessIsLookedUpListensWithTheLatestAccessOnly() {
        val fragment = open().listTab()
        val list = fragment.binding.recyclerViewMain
        TestData.waitUntil { list.childCount == 2 }
        val db = FirebaseFirestore.getInstance()

        // The first pull is still looking up access when ADMISSION is switched to SECONDARY and a
        // second pull starts; only the second lookup may decide what is listened to.
        TestData.pull(fragment.binding.swipeRefreshLayout) // reads ADMISSION as PRIMARY, then waits for the other three types
        db.collection("ACCESS_NURSE").document("ADMISSION").set(mapOf("NEW" to "SECONDARY"))
        TestData.pull(fragment.binding.swipeRefreshLayout)
        // With ADMISSION now SECONDARY, A-3 (zStamp 50) and H-1 (zStamp 200) qualify and A-1 drops
        // out.
        TestData.waitUntil { list.texts(R.id.textView_bed_label) == listOf("A-3 - F1", "H-1 - F2") }

        // A change to each admission: only the SECONDARY one may reach the list
        db.collection("ADMISSION_NEW").document("a3").set(row("A-3b", "F1", "SECONDARY", 50L, "ADMISSION", "req-a3"))
        // A-1b is PRIMARY, so it could reach the list only through a listener built from the
        // first, stale PRIMARY lookup.
        db.collection("ADMISSION_NEW").document("a1").set(row("A-1b", "F1", "PRIMARY", 300L, "ADMISSION", "req-a1"))
        // Waits for the first row to change before checking the whole list.
        TestData.waitUntil { list.texts(R.id.textView_bed_label).first() != "A-3 - F1" }
        assertEquals(listOf("A-3b - F1", "H-1 - F2"), list.texts(R.id.textView_bed_label))
    }

    @Test
    fun tappingARowOpensItsDetails() {
        val list = openListOfTwo()

        // Row 0 is H-1, so the started intent must carry the housekeeping collection, document id
        // h1 and key req-h1.
        list.getChildAt(0).performClick()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RequestDataActivity::class.java.name, started.component?.className)
        assertEquals(listOf("HOUSEKEEPING_NEW", "h1", "req-h1"),
            listOf("EXTRA_COLLECTION_NAME", "EXTRA_DOCUMENT_ID", "EXTRA_REQUEST_KEY").map { started.getStringExtra(it) })
    }

    /**
     * Opens the add dialog from the list's FAB and ticks its confirm box, so only the floor and
     * bed checks are left to refuse a submit.
     */
    private fun openDialog(list: RequestListV2Fragment): AlertDialog {
        list.binding.fab.performClick()
        TestData.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<CheckBox>(R.id.checkboxConfirm)!!.isChecked = true
        return dialog
    }

    /** Picks "Floor 2" (after the placeholder and "Floor 1"), its second bed and on-demand maintenance, then submits. */
    private fun submit(dialog: AlertDialog, message: String) {
        // Spinner index 2 is Floor 2; the bed spinner fills only after that, from bed/F2, so its
        // two beds are awaited before index 1 (Bed 202) is picked.
        dialog.findViewById<Spinner>(R.id.spinnerFloor)!!.setSelection(2)
        val beds = dialog.findViewById<Spinner>(R.id.spinnerBed)!!
        TestData.waitUntil { beds.adapter?.count == 2 }
        beds.setSelection(1)
        dialog.findViewById<Spinner>(R.id.spinnerRequestType)!!.setSelection(1)
        dialog.findViewById<EditText>(R.id.editTextMessage)!!.setText(message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dialog closing is taken as the sign that the request was written.
        TestData.waitUntil { !dialog.isShowing }
    }

    /**
     * A one-off read of the collection the dialog writes on-demand requests to.
     */
    private fun onDemandRequests() = TestData.await(FirebaseFirestore.getInstance().collection("ONDEMAND_MAINTENANCE_NEW").get()).documents

    @Test
    fun dialogNeedsFloorAndBedAndAddsTheOnDemandRequest() {
        val dialog = openDialog(open().listTab())

        // Neither floor nor bed is chosen yet, so the submit is refused with a toast and the
        // dialog stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("Please select a floor and a bed.", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        submit(dialog, "Leaking tap")
        val added = onDemandRequests().single()
        // The single added document must carry the chosen floor and bed with their labels, type
        // MAINTENANCE, the message as response_remarks and status NEW.
        assertEquals(listOf("F2", "Floor 2", "b202", "Bed 202", "MAINTENANCE", "Leaking tap", "NEW"),
            listOf("FLOOR", "floor_label", "bedKey", "bed_label", "request_type_value", "response_remarks", "response_type_value")
                .map { added.getString(it) })
    }

    @Test
    fun aSecondOnDemandRequestInTheSameScreenClosesItsDialogToo() {
        // Both dialogs come from the same fragment; submit waits for each to close, and both
        // remarks must then be stored.
        val list = open().listTab()
        submit(openDialog(list), "Leaking tap")
        submit(openDialog(list), "Broken lamp")

        assertEquals(setOf("Leaking tap", "Broken lamp"), onDemandRequests().map { it.getString("response_remarks") }.toSet())
    }

    @Test
    @Config(qualifiers = "ar-rEG-h1000dp") // room for both cards, in a language with other digits
    fun summaryListsTodaysRequestLogOfTheStatus() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US) // as the response form writes zUpDateTime
        val today = format.format(Calendar.getInstance().time)
        val yesterday = format.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.time)
        // Only l1 and l2 are NEW and dated today: old is from yesterday and other has status
        // DONE1. l2 is seeded first, yet First (08:00) must precede Second (09:00).
        TestData.seed(
            "request_log/l2" to mapOf("response_type_value" to "NEW", "response_label" to "Second", "zUpDateTime" to "$today 09:00:00"),
            "request_log/l1" to mapOf("response_type_value" to "NEW", "response_label" to "First", "zUpDateTime" to "$today 08:00:00"),
            "request_log/old" to mapOf("response_type_value" to "NEW", "response_label" to "Yesterday", "zUpDateTime" to "$yesterday 23:00:00"),
            "request_log/other" to mapOf("response_type_value" to "DONE1", "response_label" to "Other status", "zUpDateTime" to "$today 08:30:00"),
        )
        val activity = open()
        // Tab index 1 holds the summary fragment.
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<RequestSummaryFragment>().single().binding.recyclerViewMain
        TestData.waitUntil { list.childCount == 2 }

        assertEquals(listOf("First", "Second"), list.texts(R.id.textViewResponse_label))
    }
}
