/*
 * Drives the request details screen and its response form against ADMISSION_ONGOING/doc1 and its
 * request document request/req1, which holds per-stage fields prefixed new_, ongoing_ and
 * pending_. openProfile starts the details as a list row would and waits for the ongoing stage
 * card; openDial opens the speed dial and returns the labels of its visible actions; openForm taps
 * one action and builds the form activity from the intent the details screen started. Saving is
 * expected to move the document from ADMISSION_ONGOING to the new status collection, add a
 * request_log entry and update the request document. Both activity controllers are kept in fields
 * so tests can recreate either screen.
 */
package com.evberix.rbmsv3.ui.request.data

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import com.evberix.rbmsv3.databinding.FragmentRequestDataProfileBinding
import com.evberix.rbmsv3.databinding.ItemRequestDataHistoryBinding
import com.evberix.rbmsv3.ui.request.data.form.RequestDataFormActivity
import com.evberix.rbmsv3.ui.request.data.ui.main.RequestDataHistoryFragment
import com.evberix.rbmsv3.ui.request.data.ui.main.RequestDataProfileFragment
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.evberix.rbmsv3.utils.GlobalVarPrefs
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RequestDataActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The request document; a failed save must leave it equal to this map entry for entry, and the
     * empty pending colour gives a stage with no usable fields.
     */
    private val request = mapOf(
        "request_type_value" to "ADMISSION", "request_type_label" to "Admission", "response_type_value" to "ONGOING",
        "new_response_type_hex" to "#2196F3", "new_response_label" to "Bed requested", "new_zUpDateTime" to "2024-05-01 12:30:00",
        "ongoing_response_type_hex" to "#FF9800", "ongoing_response_label" to "On the way",
        "pending_response_type_hex" to "", // a stage the server left without a colour
    )

    @Before
    fun setUp() {
        TestData.start()
        TestData.signUp()
        GlobalVarPrefs.initialize(context)
        GlobalUserPrefs.saveUserData(context, null, null, null, "Nurse Joy", null, null, null, "T1", "Nurse", "NURSE")
        TestData.seed(
            "ADMISSION_ONGOING/doc1" to mapOf(
                "requestKey" to "req1", "request_type_value" to "ADMISSION", "request_type_label" to "Admission",
                "request_type_hex" to "#2196F3", "response_type_value" to "ONGOING", "bed_label" to "B-101", "zTarget" to "PRIMARY",
            ),
            "request/req1" to request,
        )
    }

    /**
     * The last details controller opened, kept so a test can recreate that screen.
     */
    private lateinit var details: ActivityController<RequestDataActivity>
    /**
     * The form controller set by openForm, which the photo test recreates.
     */
    private lateinit var formController: ActivityController<RequestDataFormActivity>

    /** Opens the details as a list row does and returns the profile tab's views once the request shows. */
    private fun openProfile(collection: String = "ADMISSION_ONGOING", document: String = "doc1", key: String = "req1"): FragmentRequestDataProfileBinding {
        val intent = Intent(context, RequestDataActivity::class.java)
            .putExtra("EXTRA_COLLECTION_NAME", collection).putExtra("EXTRA_DOCUMENT_ID", document).putExtra("EXTRA_REQUEST_KEY", key)
        details = Robolectric.buildActivity(RequestDataActivity::class.java, intent).setup()
        return profileOf(details.get())
    }

    /**
     * The fragment may not be attached or have its view yet, so each check looks it up again,
     * keeps it once found and waits until its ongoing stage card is visible, which the tests take
     * as the request being loaded.
     */
    private fun profileOf(activity: RequestDataActivity): FragmentRequestDataProfileBinding {
        lateinit var profile: RequestDataProfileFragment
        TestData.waitUntil {
            activity.supportFragmentManager.fragments.filterIsInstance<RequestDataProfileFragment>().firstOrNull()
                ?.also { profile = it }?.view?.let { profile.binding.cardViewDetailOngRequestStage.visibility == View.VISIBLE } == true
        }
        return profile.binding
    }

    /** Opens the speed dial and returns the labels of the actions it shows. */
    private fun FragmentRequestDataProfileBinding.openDial(): List<String> {
        fabMain.performClick()
        // Each visible child of the container is a wrapper holding exactly one TextView label;
        // single() fails on a wrapper with none or several.
        return (0 until speedDialContainer.childCount).map { speedDialContainer.getChildAt(it) }
            .filter { it.visibility == View.VISIBLE }
            .map { wrapper -> (0 until (wrapper as ViewGroup).childCount).map { wrapper.getChildAt(it) } }
            .map { views -> views.filterIsInstance<TextView>().single().text.toString() }
    }

    /** Takes the Pending action and opens the response form with the intent the dial started. */
    private fun openPendingForm(): RequestDataFormActivity = openForm(openProfile()) { it.fabPen }

    /**
     * The dial is opened first so the chosen action can be clicked; nextStartedActivity hands over
     * the intent that click produced.
     */
    private fun openForm(profile: FragmentRequestDataProfileBinding, action: (FragmentRequestDataProfileBinding) -> View): RequestDataFormActivity {
        profile.openDial()
        action(profile).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        formController = Robolectric.buildActivity(RequestDataFormActivity::class.java, intent).setup()
        val form = formController.get()
        // A count of 1 means only resp1 is offered, as resp9 (zOrder 999) must stay out of the
        // options; the request data must also be loaded and loading finished before the form is
        // used.
        TestData.waitUntil {
            form.binding.dropDownResponseKey.adapter?.count == 1 && form.viewModel.requestPrimary.value != null &&
                form.viewModel.requestDataProfile.value != null && form.viewModel.isLoading.value == false
        }
        return form
    }

    private fun RequestDataFormActivity.chooseFirstOptionAndSave() {
        val dropDown = binding.dropDownResponseKey
        // Calls the drop-down's item listener directly for position 0, with a throwaway ListView
        // over the same adapter as the parent.
        dropDown.onItemClickListener.onItemClick(ListView(this).apply { adapter = dropDown.adapter }, null, 0, 0L)
        binding.editTextResponseRemarks.setText("Bed 101 not cleaned yet")
        binding.checkBoxConfirm.isChecked = true
        binding.buttonSaveSubmit.performClick()
    }

    /**
     * Two PENDING responses, of which only resp1 should be offered, and the PENDING status row
     * rt1.
     */
    private fun seedPendingOptions() = TestData.seed(
        "response/resp1" to mapOf("response_type_value" to "PENDING", "response_label" to "Waiting for housekeeping", "zOrder" to 1),
        "response/resp9" to mapOf("response_type_value" to "PENDING", "response_label" to "Hidden", "zOrder" to 999),
        "response_type/rt1" to mapOf(
            "response_type_value" to "PENDING", "response_typeKey" to "rt1", "response_type_hex" to "#FFEB3B",
            "response_type_label" to "Pending", "response_type_notificationMessage" to "Request is pending",
        ),
    )

    /**
     * Awaits a one-off read of the request_log entries for one request key.
     */
    private fun requestLogOf(requestKey: String) =
        TestData.await(FirebaseFirestore.getInstance().collection("request_log").whereEqualTo("requestKey", requestKey).get()).documents

    @Test
    fun profileShowsTheStagesAndOffersTheActionsOfItsStatus() {
        val profile = openProfile()

        // New and ongoing have stage fields so their cards show; pending's card stays hidden
        // because its only field is an empty colour.
        assertEquals(View.VISIBLE, profile.cardViewDetailNewRequestStage.visibility)
        assertEquals(View.GONE, profile.cardViewDetailPenRequestStage.visibility)
        assertEquals("On the way", profile.textViewOngResponseLabel.text.toString())
        // In the details the month is title case, unlike the list's upper-case form.
        assertEquals("May 01, 2024 12:30:00 PM", profile.textViewNewZUpDateTime.text.toString())
        // ONGOING offers exactly these three actions, in this order.
        assertEquals(listOf("Pending", "Done", "Cancel"), profile.openDial())
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for three history rows on screen
    fun historyListsTheRequestLogInZStampOrder() {
        // Seeded out of order, with x belonging to another request: the history must show only
        // req1's entries, by zStamp 10, 20, 30.
        TestData.seed(
            "request_log/b" to mapOf("requestKey" to "req1", "zStamp" to 30L, "response_label" to "Third", "response_type_value" to "PENDING"),
            "request_log/a" to mapOf("requestKey" to "req1", "zStamp" to 10L, "response_label" to "First", "response_type_value" to "NEW"),
            "request_log/c" to mapOf("requestKey" to "req1", "zStamp" to 20L, "response_label" to "Second", "response_type_value" to "ONGOING"),
            "request_log/x" to mapOf("requestKey" to "other", "zStamp" to 15L, "response_label" to "Other request"),
        )
        // The profile binding's root context is the details activity.
        val activity = openProfile().root.context as RequestDataActivity
        activity.binding.tabs.getTabAt(1)!!.select()
        val history = activity.supportFragmentManager.fragments.filterIsInstance<RequestDataHistoryFragment>().single()
        val list = history.binding.recyclerViewMain
        TestData.waitUntil { list.childCount == 3 }

        val labels = (0 until list.childCount).map { ItemRequestDataHistoryBinding.bind(list.getChildAt(it)).textViewResponseLabel.text.toString() }
        assertEquals(listOf("First", "Second", "Third"), labels)
    }

    @Test
    fun historyOfARequestWithNoLogSaysSo() {
        val activity = openProfile().root.context as RequestDataActivity
        activity.binding.tabs.getTabAt(1)!!.select()
        val empty = activity.supportFragmentManager.fragments.filterIsInstance<RequestDataHistoryFragment>().single().binding.emptyTextView
        TestData.waitUntil { empty.visibility == View.VISIBLE }
        assertEquals("No history found for this request.", empty.text.toString())
    }

    @Test
    fun savingMovesTheRequestToTheNewStatusLogsItAndCloses() {
        seedPendingOptions()
        val form = openPendingForm()

        form.chooseFirstOptionAndSave()
        TestData.waitUntil { form.isFinishing }

        // The document must leave ADMISSION_ONGOING and reappear as ADMISSION_PENDING/doc1 under
        // the same id.
        assertNull(TestData.document("ADMISSION_ONGOING/doc1"))
        assertEquals("PENDING", TestData.document("ADMISSION_PENDING/doc1")?.get("response_type_value"))
        val log = requestLogOf("req1").single()
        assertEquals(listOf("Waiting for housekeeping", "PENDING", "Bed 101 not cleaned yet"),
            listOf(log.getString("response_label"), log.getString("response_type_value"), log.getString("response_remarks")))
        // The log copies fields from the request, and the request has neither of these, so both
        // stay null.
        assertEquals(listOf(null, null), listOf("floor_label", "room_class_label").map { log.getString(it) }) // absent in the request
        val saved = TestData.document("request/req1")!!
        assertEquals(listOf("PENDING", "Waiting for housekeeping"), listOf(saved["response_type_value"], saved["pending_response_label"]))
        // The same timestamp is written to the request's pending stage and to the log entry.
        assertEquals(saved["pending_zUpDateTime"], log.getString("zUpDateTime"))
    }

    @Test
    fun savingARequestAlreadyMovedShowsTheMessageAndChangesNothing() {
        seedPendingOptions()
        val form = openPendingForm()
        // The source document is deleted after the form has loaded, so the save finds nothing to
        // move.
        TestData.await(FirebaseFirestore.getInstance().collection("ADMISSION_ONGOING").document("doc1").delete())

        val toastsBefore = ShadowToast.shownToastCount()
        form.chooseFirstOptionAndSave()
        // Waits for a new toast and for loading to end, as the save reports failure that way
        // instead of finishing.
        TestData.waitUntil { ShadowToast.shownToastCount() > toastsBefore && form.viewModel.isLoading.value == false }

        assertEquals("Error: Source document could not be found.", ShadowToast.getTextOfLatestToast())
        assertFalse(form.isFinishing)
        // No log entry is written and the request document keeps its exact original contents.
        assertEquals(emptyList<Any>(), requestLogOf("req1"))
        assertEquals(request, TestData.document("request/req1"))
    }

    @Test
    fun aSecondaryRequestOffersTheActionsOfItsOwnStatusAfterAnotherRequestOpened() {
        TestData.seed(
            "ADMISSION_NEW/doc3" to mapOf("requestKey" to "req3", "request_type_value" to "ADMISSION", "zTarget" to "SECONDARY"),
            "request/req3" to request,
        )
        // req3 is a SECONDARY request in status NEW.
        val secondary = openProfile("ADMISSION_NEW", "doc3", "req3")
        openProfile() // another request's details, in ADMISSION_ONGOING

        // After another request's details, in ONGOING, were opened, reloading req3's screen must
        // still offer NEW's actions, Ongoing and Cancel, not ONGOING's.
        TestData.pull(secondary.swipeRefreshLayout) // the first screen reloads its request
        TestData.waitUntil { !secondary.swipeRefreshLayout.isRefreshing }
        assertEquals(listOf("Ongoing", "Cancel"), secondary.openDial())
    }

    @Test
    fun aSecondaryRequestMovedByTheFormOffersItsNewStatusAfterTheScreenIsRecreated() {
        TestData.seed(
            "ADMISSION_NEW/doc3" to mapOf("requestKey" to "req3", "request_type_value" to "ADMISSION", "zTarget" to "SECONDARY"),
            "request/req3" to request,
            "response/resp3" to mapOf("response_type_value" to "ONGOING", "response_label" to "On the way", "zOrder" to 1),
        )
        // resp3 is the only ONGOING option, so the form opened from the Ongoing action lists one
        // entry.
        val form = openForm(openProfile("ADMISSION_NEW", "doc3", "req3")) { it.fabOng }
        form.chooseFirstOptionAndSave()
        TestData.waitUntil { form.isFinishing }
        assertEquals("ONGOING", TestData.document("ADMISSION_ONGOING/doc3")?.get("response_type_value"))

        // After the form moved req3 to ONGOING, the recreated details must offer ONGOING's three
        // actions.
        val recreated = profileOf(details.recreate().get()) // a rotation back on the details
        assertEquals(listOf("Pending", "Done", "Cancel"), recreated.openDial())
    }

    @Test
    fun aPhotoTakenWhileTheFormWasRecreatedJoinsTheThumbnails() {
        seedPendingOptions()
        openPendingForm()
        // The helper returns the activity that exists after recreation, and its thumbnails must
        // show the one photo.
        val form = TestData.takePhotoAcrossRecreation(formController, R.id.imageUrisPhoto)
        val thumbnails = form.binding.imageUrisRecyclerViewImagePhoto
        TestData.waitUntil { thumbnails.visibility == View.VISIBLE && thumbnails.adapter?.itemCount == 1 }
    }
}
