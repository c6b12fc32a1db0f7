/*
 * Shows one request's profile: a summary of its location and status, up to ten stage cards each
 * coloured by that stage's hex value, and a speed dial of action buttons whose handlers open
 * RequestDataFormActivity for one target stage. Data flows from the view model's LiveData into
 * setupObservers, where populateSingle fills the views and the current request type and status
 * decide which buttons get a true availability tag. The speed dial reads those tags only when it
 * opens, so a change of tags while it is open is followed by a non-animated close and reopen.
 * Launching a form sets formRefresh, so onResume reloads the profile once; swipe-to-refresh
 * reloads it on demand.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.FragmentRequestDataProfileBinding
import com.evberix.rbmsv3.ui.request.data.form.RequestDataFormActivity
import com.evberix.rbmsv3.ui.request.ui.main.RequestDataProfileFragmentViewModel
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.evberix.rbmsv3.utils.GlobalVarPrefs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Keeps the request identity from its arguments for the whole life of the fragment, while the
 * binding and the speed dial list are rebuilt with each view; the companion's mutable fields are
 * instead shared by every instance in the process.
 */
class RequestDataProfileFragment : Fragment() {

    private var _binding: FragmentRequestDataProfileBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws if a view-bound call runs
     * outside that window, and observers are bound to viewLifecycleOwner so they stop before it is
     * cleared.
     */
    val binding: FragmentRequestDataProfileBinding get() = _binding!!

    /**
     * Scoped to this fragment by viewModels(), so it outlives view recreation; its LiveData hands
     * the latest values to the observers each new view registers.
     */
    val viewModel: RequestDataProfileFragmentViewModel by viewModels()

    /**
     * Read once from the arguments in onCreate and not reassigned afterwards; any of the four may
     * be null, and only a null requestKey stops loading.
     */
    private var collectionName: String? = null
    private var documentId: String?   = null
    private var requestKey: String?  = null
    private var zTarget: String?  = null

    /**
     * Fallback parse pattern for timestamps not in the server pattern; it uses 24-hour HH, so
     * 13:05:00 reads as an afternoon time.
     */
    private val sqlFormat     = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Output pattern of formatDisplayDate; hh with the a marker turns a 24-hour 13:05:00 into
     * 01:05:00 PM. Month names here and in both parse patterns follow the device's default locale.
     */
    private val displayFormat = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.getDefault())
    /**
     * Differs from displayFormat only by the comma after the year. A server value is therefore
     * re-rendered in the display form without that comma.
     */
    private val serverFormat = SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.getDefault()) // For parsing server timestamps
    private val geoPointFormat = DecimalFormat("0.######")
    private val boundaryFormat = DecimalFormat("#,##0.00")

    /**
     * True between openSpeedDial and closeSpeedDial; closeSpeedDial clears it at once, before an
     * animated close finishes, and several observers read it to decide whether the dial needs a
     * close-and-reopen.
     */
    private var isSpeedDialOpen = false

    /**
     * The argument key texts match the literal extra names the FAB handlers put on the form
     * intent, such as EXTRA_REQUEST_KEY.
     */
    companion object {
        private const val ARG_COLLECTION_NAME = "EXTRA_COLLECTION_NAME"
        private const val ARG_DOCUMENT_ID = "EXTRA_DOCUMENT_ID"
        private const val ARG_REQUEST_KEY = "EXTRA_REQUEST_KEY"
        private const val ARG_Z_TARGET = "EXTRA_Z_TARGET"

        @JvmField
        var VACANT = false
        @JvmField
        var READY = false
        @JvmField
        var CONFIRMATION = false
        @JvmField
        var MAINTENANCE = "INACTIVE"
        @JvmField
        var CANCELLATION = "INACTIVE"
        @JvmField
        var NEW = "INACTIVE"
        @JvmField
        var ONGOING = "INACTIVE"
        @JvmField
        var PENDING = "INACTIVE"
        @JvmField
        var DONE1 = "INACTIVE"
        @JvmField
        var DONE2 = "INACTIVE"

        /**
         * Stores the four values in the arguments Bundle, which the system keeps and restores with
         * the fragment, so onCreate can read them again after recreation; null values are stored
         * and read back as null.
         */
        fun newInstance(collectionName: String?, documentId: String?, requestKey: String?, zTarget: String?): RequestDataProfileFragment {
            val fragment = RequestDataProfileFragment()
            val args = Bundle()
            args.putString(ARG_COLLECTION_NAME, collectionName)
            args.putString(ARG_DOCUMENT_ID, documentId)
            args.putString(ARG_REQUEST_KEY, requestKey)
            args.putString(ARG_Z_TARGET, zTarget)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set by every FAB handler before it starts the form and cleared by onResume, so the profile
     * is reloaded once when the user comes back from the form rather than on every resume.
     */
    private var formRefresh = false

    // For managing FABs in the speed dial
    private lateinit var speedDialItems: List<Pair<FloatingActionButton, TextView>>

    /**
     * Copies the arguments into fields, logs each missing one without stopping, and records this
     * request's collection name in GlobalVarPrefs for the SECONDARY rules in the profile observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            collectionName = it.getString(ARG_COLLECTION_NAME)
            documentId   = it.getString(ARG_DOCUMENT_ID)
            requestKey  = it.getString(ARG_REQUEST_KEY)
            zTarget = it.getString(ARG_Z_TARGET)
        }

        // Missing values are only logged here; a null requestKey is handled in onViewCreated with
        // an error message, while a null documentId or zTarget travels as null into the form
        // intents.
        if (collectionName == null) {
            Log.e("RequestDataProfileFragment", "collectionName is null. Cannot Load Data.")
        }
        if (documentId == null) {
            Log.e("RequestDataProfileFragment", "documentId is null. Cannot Load Data.")
        }
        if (requestKey == null) {
            Log.e("RequestDataProfileFragment", "requestKey is null. Cannot Load Data.")
        }
        if (zTarget == null) {
            Log.e("RequestDataProfileFragment", "zTarget is null. Cannot Load Data.")
        }

        // Must run before the saveString below and before any GlobalVarPrefs read in the
        // observers; requireContext works here because onCreate runs after the fragment is
        // attached.
        GlobalVarPrefs.initialize(requireContext())

        // Written when the screen is first created, under a key of this request, so another
        // request's screen keeps its own and a recreated screen keeps what the response form saved
        // since. The SECONDARY branch of the data observer reads it back.
        if (savedInstanceState == null) {
            // With a null requestKey the string template builds the key
            // collectionNameSecondary_null, and the observer's read uses the same template, so the
            // two still meet.
            GlobalVarPrefs.saveString("collectionNameSecondary_$requestKey", collectionName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned root itself; the binding is kept until onDestroyView clears it.
        _binding = FragmentRequestDataProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: speedDialItems is lateinit, so setupSpeedDial, whose closeSpeedDial call
     * walks that list, and the observers would throw if initializeSpeedDialItems had not run
     * first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSwipeRefreshLayout() // Call this at the beginning

        initializeSpeedDialItems() // Initialize the list of FABs and labels

        setupSpeedDial() // Initialize FAB click listeners for the first time

        // Copied to a local val because requestKey is a mutable property, which Kotlin cannot
        // smart-cast to non-null.
        val key = requestKey

        if (key != null) {
            // Observers are registered only when there is a key; without one no LiveData is
            // watched and the screen stays in the error state set below.
            setupObservers()
            viewModel.loadRequestDataProfileData(key)
        } else {
            // Handle missing request key
            binding.errorTextView.text = "Error: Request Key Missing."
            // Leaves the screen as displayLoadError would, with the speed dial already closed by
            // setupSpeedDial.
            binding.errorTextView.visibility = View.VISIBLE
            binding.loadingProgressBar.visibility = View.GONE
            binding.emptyTextView.visibility = View.GONE
            showContent(false)
            hideAllStageLayouts()
        }
    }

    /**
     * The order here is the order openSpeedDial walks in reverse, so the last pair, fabMai, gets
     * the first animation slot. Each FAB is paired with its label so both are shown and hidden
     * together.
     */
    fun initializeSpeedDialItems() {
        speedDialItems = listOf(
            binding.fabOng to binding.labelFabOng,
            binding.fabPen to binding.labelFabPen,
            binding.fabDon1 to binding.labelFabDon1,
            binding.fabDon2 to binding.labelFabDon2,
            binding.fabCon to binding.labelFabCon,
            binding.fabCan to binding.labelFabCan,
            binding.fabRea to binding.labelFabRea,
            binding.fabVac to binding.labelFabVac,
            binding.fabMai to binding.labelFabMai
        )
    }

    /**
     * Fills every view from one profile: ten stage blocks, each drawn only when its hex is
     * non-empty, then the request's summary fields, then card visibility from the same hex test.
     * As a side effect it stores the response type value in GlobalVarPrefs.
     */
    fun populateSingle(data: RequestDataProfile) {
        val defaultString = "-- --"
        // Null or empty values fall back to the default text

        var colorHexValue: String? = data.new_response_type_hex
        // A stage with a null or empty hex is skipped, so its views keep whatever they held from
        // an earlier call. The card itself is hidden by the visibility step at the end.
        if (!colorHexValue.isNullOrEmpty()) {
            // The hex must be in a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
            // the same colour paints both the left and the bottom strip of the card.
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripNew.setBackgroundColor(colorInt)
            binding.iconNew.setImageResource(R.drawable.request_admission)
            // Every text field follows one rule: null or empty shows "-- --", anything else shows
            // as is, so a string of spaces still displays as blank.
            binding.textViewNewResponseLabel.text = if (data.new_response_label.isNullOrEmpty()) defaultString else data.new_response_label
            binding.textViewNewResponseTypeNotificationMessage.text = if (data.new_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.new_response_type_notificationMessage
            binding.textViewNewUserFullName.text = if (data.new_user_fullName.isNullOrEmpty()) defaultString else data.new_user_fullName
            binding.textViewNewUserTypeLabel.text = if (data.new_user_type_label.isNullOrEmpty()) defaultString else data.new_user_type_label
            // Remarks go through toString first so the empty test applies to their text form; a
            // null remarks value stays null and shows the default.
            val newRemarks = data.new_response_remarks?.toString()
            binding.textViewNewResponseRemarks.text = if (newRemarks.isNullOrEmpty()) defaultString else newRemarks

            // formatDisplayDate returns "-- --" for null or empty input and the raw text for a
            // timestamp neither pattern can parse.
            binding.textViewNewZUpDateTime.text = formatDisplayDate(data.new_zUpDateTime)

            // Populate bottom strip for New response
            binding.bottomStripNew.setBackgroundColor(colorInt)
        }

        // The one variable is reused for each stage, so each block tests only its own stage's hex
        // and the blocks do not depend on one another.
        colorHexValue = data.ongoing_response_type_hex
        if (!colorHexValue.isNullOrEmpty()) {
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripOng.setBackgroundColor(colorInt)
            binding.iconOng.setImageResource(R.drawable.request_admission)
            binding.textViewOngResponseLabel.text = if (data.ongoing_response_label.isNullOrEmpty()) defaultString else data.ongoing_response_label
            binding.textViewOngResponseTypeNotificationMessage.text = if (data.ongoing_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.ongoing_response_type_notificationMessage
            binding.textViewOngUserFullName.text = if (data.ongoing_user_fullName.isNullOrEmpty()) defaultString else data.ongoing_user_fullName
            binding.textViewOngUserTypeLabel.text = if (data.ongoing_user_type_label.isNullOrEmpty()) defaultString else data.ongoing_user_type_label
            val ongoingRemarks = data.ongoing_response_remarks?.toString()
            binding.textViewOngResponseRemarks.text = if (ongoingRemarks.isNullOrEmpty()) defaultString else ongoingRemarks

            binding.textViewOngZUpDateTime.text = formatDisplayDate(data.ongoing_zUpDateTime)

            // Populate bottom strip for Ongoing response
            binding.bottomStripOng.setBackgroundColor(colorInt)
        }

        colorHexValue = data.pending_response_type_hex
        if (!colorHexValue.isNullOrEmpty()) {
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripPen.setBackgroundColor(colorInt)
            binding.iconPen.setImageResource(R.drawable.request_admission)
            binding.textViewPenResponseLabel.text = if (data.pending_response_label.isNullOrEmpty()) defaultString else data.pending_response_label
            binding.textViewPenResponseTypeNotificationMessage.text = if (data.pending_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.pending_response_type_notificationMessage
            binding.textViewPenUserFullName.text = if (data.pending_user_fullName.isNullOrEmpty()) defaultString else data.pending_user_fullName
            binding.textViewPenUserTypeLabel.text = if (data.pending_user_type_label.isNullOrEmpty()) defaultString else data.pending_user_type_label
            val pendingRemarks = data.pending_response_remarks?.toString()
            binding.textViewPenResponseRemarks.text = if (pendingRemarks.isNullOrEmpty()) defaultString else pendingRemarks

            binding.textViewPenZUpDateTime.text = formatDisplayDate(data.pending_zUpDateTime)

            // Populate bottom strip for Pending response
            binding.bottomStripPen.setBackgroundColor(colorInt)
        }

        colorHexValue = data.done1_response_type_hex
        if (!colorHexValue.isNullOrEmpty()) {
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripDon1.setBackgroundColor(colorInt)
            binding.iconDon1.setImageResource(R.drawable.request_admission)
            binding.textViewDon1ResponseLabel.text = if (data.done1_response_label.isNullOrEmpty()) defaultString else data.done1_response_label
            binding.textViewDon1ResponseTypeNotificationMessage.text = if (data.done1_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.done1_response_type_notificationMessage
            binding.textViewDon1UserFullName.text = if (data.done1_user_fullName.isNullOrEmpty()) defaultString else data.done1_user_fullName
            binding.textViewDon1UserTypeLabel.text = if (data.done1_user_type_label.isNullOrEmpty()) defaultString else data.done1_user_type_label
            val done1Remarks = data.done1_response_remarks?.toString()
            binding.textViewDon1ResponseRemarks.text = if (done1Remarks.isNullOrEmpty()) defaultString else done1Remarks

            binding.textViewDon1ZUpDateTime.text = formatDisplayDate(data.done1_zUpDateTime)

            // Populate bottom strip for Done 1 response
            binding.bottomStripDon1.setBackgroundColor(colorInt)
        }

        colorHexValue = data.done2_response_type_hex
        if (!colorHexValue.isNullOrEmpty()) {
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripDon2.setBackgroundColor(colorInt)
            binding.iconDon2.setImageResource(R.drawable.request_admission)
            binding.textViewDon2ResponseLabel.text = if (data.done2_response_label.isNullOrEmpty()) defaultString else data.done2_response_label
            binding.textViewDon2ResponseTypeNotificationMessage.text = if (data.done2_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.done2_response_type_notificationMessage
            binding.textViewDon2UserFullName.text = if (data.done2_user_fullName.isNullOrEmpty()) defaultString else data.done2_user_fullName
            binding.textViewDon2UserTypeLabel.text = if (data.done2_user_type_label.isNullOrEmpty()) defaultString else data.done2_user_type_label
            val done2Remarks = data.done2_response_remarks?.toString()
            binding.textViewDon2ResponseRemarks.text = if (done2Remarks.isNullOrEmpty()) defaultString else done2Remarks

            binding.textViewDon2ZUpDateTime.text = formatDisplayDate(data.done2_zUpDateTime)

            // Populate bottom strip for Done 2 response
            binding.bottomStripDon2.setBackgroundColor(colorInt)
        }

        colorHexValue = data.confirmation_response_type_hex
        if (!colorHexValue.isNullOrEmpty()) {
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripCon.setBackgroundColor(colorInt)
            binding.iconCon.setImageResource(R.drawable.request_admission)
            binding.textViewConResponseLabel.text = if (data.confirmation_response_label.isNullOrEmpty()) defaultString else data.confirmation_response_label
            binding.textViewConResponseTypeNotificationMessage.text = if (data.confirmation_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.confirmation_response_type_notificationMessage
            binding.textViewConUserFullName.text = if (data.confirmation_user_fullName.isNullOrEmpty()) defaultString else data.confirmation_user_fullName
            binding.textViewConUserTypeLabel.text = if (data.confirmation_user_type_label.isNullOrEmpty()) defaultString else data.confirmation_user_type_label
            val confirmationRemarks = data.confirmation_response_remarks?.toString()
            binding.textViewConResponseRemarks.text = if (confirmationRemarks.isNullOrEmpty()) defaultString else confirmationRemarks

            binding.textViewConZUpDateTime.text = formatDisplayDate(data.confirmation_zUpDateTime)

            // Populate bottom strip for Confirmation response
            binding.bottomStripCon.setBackgroundColor(colorInt)
        }

        colorHexValue = data.cancellation_response_type_hex
        if (!colorHexValue.isNullOrEmpty()) {
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripCan.setBackgroundColor(colorInt)
            binding.iconCan.setImageResource(R.drawable.request_admission)
            binding.textViewCanResponseLabel.text = if (data.cancellation_response_label.isNullOrEmpty()) defaultString else data.cancellation_response_label
            binding.textViewCanResponseTypeNotificationMessage.text = if (data.cancellation_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.cancellation_response_type_notificationMessage
            binding.textViewCanUserFullName.text = if (data.cancellation_user_fullName.isNullOrEmpty()) defaultString else data.cancellation_user_fullName
            binding.textViewCanUserTypeLabel.text = if (data.cancellation_user_type_label.isNullOrEmpty()) defaultString else data.cancellation_user_type_label
            val cancellationRemarks = data.cancellation_response_remarks?.toString()
            binding.textViewCanResponseRemarks.text = if (cancellationRemarks.isNullOrEmpty()) defaultString else cancellationRemarks

            binding.textViewCanZUpDateTime.text = formatDisplayDate(data.cancellation_zUpDateTime)

            // Populate bottom strip for Cancellation response
            binding.bottomStripCan.setBackgroundColor(colorInt)
        }

        colorHexValue = data.ready_response_type_hex
        if (!colorHexValue.isNullOrEmpty()) {
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripRea.setBackgroundColor(colorInt)
            binding.iconRea.setImageResource(R.drawable.request_admission)
            binding.textViewReaResponseLabel.text = if (data.ready_response_label.isNullOrEmpty()) defaultString else data.ready_response_label
            binding.textViewReaResponseTypeNotificationMessage.text = if (data.ready_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.ready_response_type_notificationMessage
            binding.textViewReaUserFullName.text = if (data.ready_user_fullName.isNullOrEmpty()) defaultString else data.ready_user_fullName
            binding.textViewReaUserTypeLabel.text = if (data.ready_user_type_label.isNullOrEmpty()) defaultString else data.ready_user_type_label
            val readyRemarks = data.ready_response_remarks?.toString()
            binding.textViewReaResponseRemarks.text = if (readyRemarks.isNullOrEmpty()) defaultString else readyRemarks

            binding.textViewReaZUpDateTime.text = formatDisplayDate(data.ready_zUpDateTime)

            // Populate bottom strip for Ready response
            binding.bottomStripRea.setBackgroundColor(colorInt)
        }

        colorHexValue = data.vacant_response_type_hex
        if (!colorHexValue.isNullOrEmpty()) {
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripVac.setBackgroundColor(colorInt)
            binding.iconVac.setImageResource(R.drawable.request_admission)
            binding.textViewVacResponseLabel.text = if (data.vacant_response_label.isNullOrEmpty()) defaultString else data.vacant_response_label
            binding.textViewVacResponseTypeNotificationMessage.text = if (data.vacant_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.vacant_response_type_notificationMessage
            binding.textViewVacUserFullName.text = if (data.vacant_user_fullName.isNullOrEmpty()) defaultString else data.vacant_user_fullName
            binding.textViewVacUserTypeLabel.text = if (data.vacant_user_type_label.isNullOrEmpty()) defaultString else data.vacant_user_type_label
            val vacantRemarks = data.vacant_response_remarks?.toString()
            binding.textViewVacResponseRemarks.text = if (vacantRemarks.isNullOrEmpty()) defaultString else vacantRemarks

            binding.textViewVacZUpDateTime.text = formatDisplayDate(data.vacant_zUpDateTime)

            // Populate bottom strip for Vacant response
            binding.bottomStripVac.setBackgroundColor(colorInt)
        }

        colorHexValue = data.maintenance_response_type_hex
        if (!colorHexValue.isNullOrEmpty()) {
            val colorInt = Color.parseColor(colorHexValue)
            binding.leftStripMai.setBackgroundColor(colorInt)
            binding.iconMai.setImageResource(R.drawable.request_admission)
            binding.textViewMaiResponseLabel.text = if (data.maintenance_response_label.isNullOrEmpty()) defaultString else data.maintenance_response_label
            binding.textViewMaiResponseTypeNotificationMessage.text = if (data.maintenance_response_type_notificationMessage.isNullOrEmpty()) defaultString else data.maintenance_response_type_notificationMessage
            binding.textViewMaiUserFullName.text = if (data.maintenance_user_fullName.isNullOrEmpty()) defaultString else data.maintenance_user_fullName
            binding.textViewMaiUserTypeLabel.text = if (data.maintenance_user_type_label.isNullOrEmpty()) defaultString else data.maintenance_user_type_label
            val maintenanceRemarks = data.maintenance_response_remarks?.toString()
            binding.textViewMaiResponseRemarks.text = if (maintenanceRemarks.isNullOrEmpty()) defaultString else maintenanceRemarks

            binding.textViewMaiZUpDateTime.text = formatDisplayDate(data.maintenance_zUpDateTime)

            // Populate bottom strip for Maintenance response
            binding.bottomStripMai.setBackgroundColor(colorInt)
        }

        // The summary fields are set on every call, whether or not any stage hex is present, so
        // they reflect the latest profile.
        binding.textViewRequestTypeLabel.text = if (data.request_type_label.isNullOrEmpty()) defaultString else data.request_type_label
        binding.textViewResponseLabel.text = if (data.response_label.isNullOrEmpty()) defaultString else data.response_label
        binding.textViewResponseTypeLabel.text = if (data.response_type_label.isNullOrEmpty()) defaultString else data.response_type_label
        binding.textViewResponseTypeNotificationMessage.text = if (data.response_type_notificationMessage.isNullOrEmpty()) defaultString else data.response_type_notificationMessage

        // Saved under a single key shared by every request, so the stored value is whichever
        // profile was populated last, not necessarily this screen's request.
        GlobalVarPrefs.saveString("response_type_value", data.response_type_value)

        binding.textViewBranchLabel.text = if (data.branch_label.isNullOrEmpty()) defaultString else data.branch_label
        binding.textViewBuildingLabel.text = if (data.building_label.isNullOrEmpty()) defaultString else data.building_label
        binding.textViewFloorLabel.text = if (data.floor_label.isNullOrEmpty()) defaultString else data.floor_label
        binding.textViewNurseStationLabel.text = if (data.nurse_station_label.isNullOrEmpty()) defaultString else data.nurse_station_label
        binding.textViewRoomClassLabel.text = if (data.room_class_label.isNullOrEmpty()) defaultString else data.room_class_label
        // Room and bed labels take the same toString path as remarks before the empty test.
        val roomLabel = data.room_label?.toString()
        binding.textViewRoomLabel.text = if (roomLabel.isNullOrEmpty()) defaultString else roomLabel
        val bedLabel = data.bed_label?.toString()
        binding.textViewBedLabel.text = if (bedLabel.isNullOrEmpty()) defaultString else bedLabel
        binding.textViewBedStatusLabel.text = if (data.bed_status_label.isNullOrEmpty()) defaultString else data.bed_status_label
        binding.textViewBedTreatmentLabel.text = if (data.bed_treatment_label.isNullOrEmpty()) defaultString else data.bed_treatment_label
        binding.textViewAdmissionSourceLabel.text = if (data.admission_source_label.isNullOrEmpty()) defaultString else data.admission_source_label

        binding.textViewZStatus.text = if (data.zStatus.isNullOrEmpty()) {
            defaultString
        } else {
            data.zStatus
        }

        // Format the server's timestamp string to the required displayFormat
        binding.textViewZUpDateTime.text = formatDisplayDate(data.zUpDateTime)

        // --- Proper Handling for Card Visibility ---
        // Determine visibility for each stage card based on whether its 'response_type_hex' field
        // (or its identifying field) is present.
        binding.cardViewDetailNewRequestStage.visibility = if (!data.new_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE

        // Because visibility uses the same hex test as the blocks above, a card is shown exactly
        // when its views were just refilled; a hidden card may still hold text from an earlier
        // profile.
        binding.cardViewDetailOngRequestStage.visibility = if (!data.ongoing_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.cardViewDetailPenRequestStage.visibility = if (!data.pending_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.cardViewDetailDon1RequestStage.visibility = if (!data.done1_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.cardViewDetailDon2RequestStage.visibility = if (!data.done2_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.cardViewDetailConRequestStage.visibility = if (!data.confirmation_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.cardViewDetailCanRequestStage.visibility = if (!data.cancellation_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.cardViewDetailReaRequestStage.visibility = if (!data.ready_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.cardViewDetailVacRequestStage.visibility = if (!data.vacant_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.cardViewDetailMaiRequestStage.visibility = if (!data.maintenance_response_type_hex.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Sets up the speed dial: starts it closed and wires the main and action FAB listeners.
     */
    fun setupSpeedDial() {
        // animate = false is needed here: isSpeedDialOpen starts false, and closeSpeedDial returns
        // early for an animated close of a closed dial, so only the forced form hides the
        // container and every button on first setup.
        closeSpeedDial(animate = false) // Start closed and with correct FAB visibility

        // Toggles on the flag rather than on the container's visibility, since an animated close
        // hides the container only after its fade.
        binding.fabMain.setOnClickListener {
            if (isSpeedDialOpen) {
                closeSpeedDial()
            } else {
                openSpeedDial()
            }
        }
        // Set listeners for your action FABs
        binding.fabOng.setOnClickListener { onFabActionClicked(it); onFabOngClicked() }
        // Each action listener first closes the dial through onFabActionClicked, then runs its own
        // handler, which sets formRefresh and starts the form. setOnClickListener replaces any
        // earlier listener, so calling setupSpeedDial again does not stack handlers.
        binding.fabPen.setOnClickListener { onFabActionClicked(it); onFabPenClicked() }
        binding.fabDon1.setOnClickListener { onFabActionClicked(it); onFabDon1Clicked() }
        binding.fabCon.setOnClickListener { onFabActionClicked(it); onFabConClicked() }
        binding.fabCan.setOnClickListener { onFabActionClicked(it); onFabCanClicked() }
        binding.fabRea.setOnClickListener { onFabActionClicked(it); onFabReaClicked() }
        binding.fabVac.setOnClickListener { onFabActionClicked(it); onFabVacClicked() }
        binding.fabMai.setOnClickListener { onFabActionClicked(it); onFabMaiClicked() }
    }

    /**
     * Logs the button's content description and closes the dial with animation before the specific
     * handler starts the form.
     */
    fun onFabActionClicked(fabView: View) {
        // This is called when any action FAB is clicked, *before* its specific handler.
        // Useful for common actions like closing the dial.
        Log.d("RequestDataProfileFragment", "Action FAB clicked: ${fabView.contentDescription}")
        closeSpeedDial() // Usually, you close the dial after an action is chosen
    }

    /**
     * Shows the container and, for each FAB whose availability tag is true, its wrapper, button
     * and label; the rest are set GONE. Tags are read only here, so they must be set before the
     * call.
     */
    fun openSpeedDial(animate: Boolean = true) {
        Log.d("RequestDataProfileFragment", "openSpeedDial called. isSpeedDialOpen: $isSpeedDialOpen, animate: $animate")
        // A second open while open does nothing, which is why the refreshes in the observers close
        // first for new tags to take effect.
        if (isSpeedDialOpen) {
            Log.d("RequestDataProfileFragment", "openSpeedDial: Already open, no action taken.")
            return
        }
        isSpeedDialOpen = true
        // The main button's icon mirrors the state: ic_close while open, ic_input_add after
        // closeSpeedDial.
        binding.fabMain.setImageResource(R.drawable.ic_close)
        Log.d("RequestDataProfileFragment", "openSpeedDial: fabMain icon set to close.")

        binding.speedDialContainer.visibility = View.VISIBLE
        Log.d("RequestDataProfileFragment", "openSpeedDial: speedDialContainer visibility set to VISIBLE.")

        // The container fades from alpha 0 to 1 over 150 ms.
        if (animate) {
            binding.speedDialContainer.alpha = 0f
            binding.speedDialContainer.animate().alpha(1f).setDuration(150).start()
        }

        // Both counters rise together for each shown button; itemsMadeVisible sets the stagger and
        // actualItemsMadeVisible feeds the warning below.
        var itemsMadeVisible = 0
        var actualItemsMadeVisible = 0 // Counter for debugging

        // Walking the list reversed gives the last listed button the first slot. Delays grow by 40
        // ms per shown button: with three available buttons they start at 0, 40 and 80 ms, each
        // rising 30 px into place over 180 ms; unavailable buttons take no slot.
        speedDialItems.reversed().forEach { (fab, label) ->
            val fabIdName = resources.getResourceEntryName(fab.id)
            // The wrapper is the FAB's direct parent; if that parent is not a ViewGroup the as?
            // cast gives null and only the button and label change.
            val fab_wrapper = fab.parent as? ViewGroup // Get the FLL or WrapContentLL

            // A FAB with no tag, or a tag that is not a Boolean, counts as unavailable, so buttons
            // the observers never tagged stay hidden.
            val isAvailable = fab.getTag(R.id.fab_availability_tag) as? Boolean ?: false
            Log.d("RequestDataProfileFragment", "openSpeedDial: Checking FAB '$fabIdName'. Tag available: $isAvailable")

            if (isAvailable) {
                fab_wrapper?.visibility = View.VISIBLE
                fab.visibility = View.VISIBLE
                label.visibility = View.VISIBLE
                Log.d("RequestDataProfileFragment", "openSpeedDial: Parent of '$fabIdName', FAB, and Label visibility set to VISIBLE.")
                actualItemsMadeVisible++

                if (animate) {
                    fab_wrapper?.alpha = 0f
                    fab_wrapper?.translationY = 30f
                    fab_wrapper?.animate()
                        ?.alpha(1f)
                        ?.translationY(0f)
                        ?.setStartDelay((itemsMadeVisible * 40).toLong())
                        ?.setDuration(180)
                        ?.start()
                } else {
                    // Without animation the wrapper, button and label are forced to full opacity
                    // and no offset, undoing any half-run animation state.
                    fab_wrapper?.alpha = 1f
                    fab_wrapper?.translationY = 0f
                    fab.alpha = 1f
                    label.alpha = 1f
                }
                itemsMadeVisible++
            } else {
                // Unavailable buttons are hidden together with their wrapper so they take no space
                // in the column.
                fab_wrapper?.visibility = View.GONE
                fab.visibility = View.GONE
                label.visibility = View.GONE
                Log.d("RequestDataProfileFragment", "openSpeedDial: Parent of '$fabIdName' visibility set to GONE (not available).")
            }
        }
        // An open dial with no available buttons shows only the container and the close icon; that
        // case is logged as a warning.
        if (actualItemsMadeVisible == 0) {
            Log.w("RequestDataProfileFragment", "openSpeedDial: No FABs were tagged as available to be shown in the speed dial!")
        }
    }

    /**
     * Clears the open flag, restores the add icon, and hides the container and every wrapper,
     * button and label, resetting their alpha and offset so the next open starts from a known
     * state. animate = false forces this even when the dial is already closed.
     */
    fun closeSpeedDial(animate: Boolean = true) {
        Log.d("RequestDataProfileFragment", "closeSpeedDial called. isSpeedDialOpen: $isSpeedDialOpen, animate: $animate")
        // Worked cases: closed with animate true returns at once; closed with animate false still
        // hides everything; open closes either way.
        if (!isSpeedDialOpen && animate) { // if already closed and we want to animate, do nothing
            Log.d("RequestDataProfileFragment", "closeSpeedDial: Already closed or no force, no action taken.")
            return
        }
        // Cleared before the fade ends, so isSpeedDialOpen reads false during the 200 ms animation
        // while the buttons are still on screen.
        isSpeedDialOpen = false
        binding.fabMain.setImageResource(R.drawable.ic_input_add)
        Log.d("RequestDataProfileFragment", "closeSpeedDial: fabMain icon set to add.")

        // The container fades over 200 ms, and the buttons are hidden and reset only in the end
        // action.
        if (animate) {
            binding.speedDialContainer.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction {
                    binding.speedDialContainer.visibility = View.GONE
                    Log.d("RequestDataProfileFragment", "closeSpeedDial (animated): speedDialContainer visibility set to GONE.")
                    // --- HIDE PARENTS ---
                    speedDialItems.forEach { (fab, label) ->
                        (fab.parent as? ViewGroup)?.visibility = View.GONE
                        fab.visibility = View.GONE
                        label.visibility = View.GONE
                        //Reset alpha and translation for next open animation
                        (fab.parent as? ViewGroup)?.alpha = 1f
                        (fab.parent as? ViewGroup)?.translationY = 0f
                        fab.alpha = 1f
                        label.alpha = 1f
                    }
                }.start()
        } else {
            // The immediate path does the same hiding and resetting at once, without the container
            // fade.
            binding.speedDialContainer.visibility = View.GONE
            Log.d("RequestDataProfileFragment", "closeSpeedDial (non-animated): speedDialContainer visibility set to GONE.")
            // --- HIDE PARENTS ---
            speedDialItems.forEach { (fab, label) ->
                (fab.parent as? ViewGroup)?.visibility = View.GONE
                fab.visibility = View.GONE
                label.visibility = View.GONE
                // Reset alpha and translation
                (fab.parent as? ViewGroup)?.alpha = 1f
                (fab.parent as? ViewGroup)?.translationY = 0f
                fab.alpha = 1f
                label.alpha = 1f
            }
        }
    }

    /**
     * Starts the response form for the ONGOING stage. The collection name joins the view model's
     * current request type and status with an underscore, so ADMISSION and NEW give ADMISSION_NEW;
     * a null value appears as the text null.
     */
    fun onFabOngClicked() {
        // Offered for NEW, CANCELLATION and DONE1 under the SECONDARY rules and for NEW, PENDING
        // and CONFIRMATION otherwise.
        Log.d("RequestDataProfileFragment", "Ongoing FAB Clicked")
        formRefresh = true

        // Read at click time, so they reflect the last profile the view model loaded.
        val requestType = viewModel.currentRequestTypeValue
        val statusType = viewModel.currentResponseTypeValue

        // Construct Collection Name
        val constructedCollectionName = "${requestType}_${statusType}"

        // The extra names match this fragment's own argument keys; documentId, requestKey and
        // zTarget are passed through unchanged, possibly null.
        val intent = Intent(requireContext(), RequestDataFormActivity::class.java)
        intent.putExtra("EXTRA_COLLECTION_NAME", constructedCollectionName)
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)        // Passing Request ID
        intent.putExtra("EXTRA_REQUEST_KEY", requestKey)    // Passing Request Key
        intent.putExtra("EXTRA_Z_TARGET", zTarget)
        // The target stage of the form; the handlers below build the same intent and differ mainly
        // in this value and their log text.
        intent.putExtra("EXTRA_RESPONSE_TYPE_VALUE", "ONGOING")
        startActivity(intent)
    }

    /**
     * Target PENDING; offered for ONGOING under both rule sets and also for DONE1 outside
     * SECONDARY.
     */
    fun onFabPenClicked() {
        Log.d("RequestDataProfileFragment", "Pending FAB Clicked")
        formRefresh = true

        val requestType = viewModel.currentRequestTypeValue
        val statusType = viewModel.currentResponseTypeValue

        // Construct Collection Name
        val constructedCollectionName = "${requestType}_${statusType}"

        val intent = Intent(requireContext(), RequestDataFormActivity::class.java)
        intent.putExtra("EXTRA_COLLECTION_NAME", constructedCollectionName)
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)        // Passing Request ID
        intent.putExtra("EXTRA_REQUEST_KEY", requestKey)    // Passing Request Key
        intent.putExtra("EXTRA_Z_TARGET", zTarget)
        intent.putExtra("EXTRA_RESPONSE_TYPE_VALUE", "PENDING")
        startActivity(intent)
    }

    /**
     * Target DONE1; offered for ONGOING and PENDING under both rule sets.
     */
    fun onFabDon1Clicked() {
        Log.d("RequestDataProfileFragment", "Done 1 FAB Clicked")
        formRefresh = true

        val requestType = viewModel.currentRequestTypeValue
        val statusType = viewModel.currentResponseTypeValue

        // Construct Collection Name
        val constructedCollectionName = "${requestType}_${statusType}"

        val intent = Intent(requireContext(), RequestDataFormActivity::class.java)
        intent.putExtra("EXTRA_COLLECTION_NAME", constructedCollectionName)
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)        // Passing Request ID
        intent.putExtra("EXTRA_REQUEST_KEY", requestKey)    // Passing Request Key
        intent.putExtra("EXTRA_Z_TARGET", zTarget)
        intent.putExtra("EXTRA_RESPONSE_TYPE_VALUE", "DONE1")
        // Prints the companion's CONFIRMATION, READY and VACANT flags before the form starts.
        Log.d("RequestDataFormActivity", "onCreate0 (new): Initialized extraVacant: ${RequestDataProfileFragment.CONFIRMATION}")
        Log.d("RequestDataFormActivity", "onCreate0 (new): Initialized extraVacant: ${RequestDataProfileFragment.READY}")
        Log.d("RequestDataFormActivity", "onCreate0 (new): Initialized extraVacant: ${RequestDataProfileFragment.VACANT}")
        startActivity(intent)
    }

    /**
     * Target CONFIRMATION; offered only for DONE1 outside the SECONDARY rules.
     */
    fun onFabConClicked() {
        Log.d("RequestDataProfileFragment", "Confirm FAB Clicked")
        formRefresh = true

        val requestType = viewModel.currentRequestTypeValue
        val statusType = viewModel.currentResponseTypeValue

        // Construct Collection Name
        val constructedCollectionName = "${requestType}_${statusType}"

        val intent = Intent(requireContext(), RequestDataFormActivity::class.java)
        intent.putExtra("EXTRA_COLLECTION_NAME", constructedCollectionName)
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)        // Passing Request ID
        intent.putExtra("EXTRA_REQUEST_KEY", requestKey)    // Passing Request Key
        intent.putExtra("EXTRA_Z_TARGET", zTarget)
        intent.putExtra("EXTRA_RESPONSE_TYPE_VALUE", "CONFIRMATION")
        startActivity(intent)
    }

    /**
     * Target CANCELLATION; offered for NEW, ONGOING and PENDING under both rule sets, and also for
     * DONE1 and CONFIRMATION outside SECONDARY.
     */
    fun onFabCanClicked() {
        Log.d("RequestDataProfileFragment", "Cancel FAB Clicked")
        formRefresh = true

        val requestType = viewModel.currentRequestTypeValue
        val statusType = viewModel.currentResponseTypeValue

        // Construct Collection Name
        val constructedCollectionName = "${requestType}_${statusType}"

        val intent = Intent(requireContext(), RequestDataFormActivity::class.java)
        intent.putExtra("EXTRA_COLLECTION_NAME", constructedCollectionName)
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)        // Passing Request ID
        intent.putExtra("EXTRA_REQUEST_KEY", requestKey)    // Passing Request Key
        intent.putExtra("EXTRA_Z_TARGET", zTarget)
        intent.putExtra("EXTRA_RESPONSE_TYPE_VALUE", "CANCELLATION")
        startActivity(intent)
    }

    /**
     * Target READY; offered only when the status is CONFIRMATION and the request type is
     * ADMISSION, outside SECONDARY.
     */
    fun onFabReaClicked() {
        Log.d("RequestDataProfileFragment", "Ready FAB Clicked")
        formRefresh = true

        val requestType = viewModel.currentRequestTypeValue
        val statusType = viewModel.currentResponseTypeValue

        // Construct Collection Name
        val constructedCollectionName = "${requestType}_${statusType}"

        val intent = Intent(requireContext(), RequestDataFormActivity::class.java)
        intent.putExtra("EXTRA_COLLECTION_NAME", constructedCollectionName)
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)        // Passing Request ID
        intent.putExtra("EXTRA_REQUEST_KEY", requestKey)    // Passing Request Key
        intent.putExtra("EXTRA_Z_TARGET", zTarget)
        intent.putExtra("EXTRA_RESPONSE_TYPE_VALUE", "READY")
        startActivity(intent)
    }

    /**
     * Target VACANT; offered only for a DISCHARGE request at CONFIRMATION, outside SECONDARY.
     */
    fun onFabVacClicked() {
        Log.d("RequestDataProfileFragment", "Vacant FAB Clicked")
        formRefresh = true

        val requestType = viewModel.currentRequestTypeValue
        val statusType = viewModel.currentResponseTypeValue

        // Construct Collection Name
        val constructedCollectionName = "${requestType}_${statusType}"

        val intent = Intent(requireContext(), RequestDataFormActivity::class.java)
        intent.putExtra("EXTRA_COLLECTION_NAME", constructedCollectionName)
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)        // Passing Request ID
        intent.putExtra("EXTRA_REQUEST_KEY", requestKey)    // Passing Request Key
        intent.putExtra("EXTRA_Z_TARGET", zTarget)
        intent.putExtra("EXTRA_RESPONSE_TYPE_VALUE", "VACANT")
        startActivity(intent)
    }

    /**
     * Target MAINTENANCE; offered for PENDING, DONE1 and CONFIRMATION outside SECONDARY and not
     * under the SECONDARY rules.
     */
    fun onFabMaiClicked() {
        Log.d("RequestDataProfileFragment", "Maintenance FAB Clicked")
        formRefresh = true

        val requestType = viewModel.currentRequestTypeValue
        val statusType = viewModel.currentResponseTypeValue

        // Construct Collection Name
        val constructedCollectionName = "${requestType}_${statusType}"

        val intent = Intent(requireContext(), RequestDataFormActivity::class.java)
        intent.putExtra("EXTRA_COLLECTION_NAME", constructedCollectionName)
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)        // Passing Request ID
        intent.putExtra("EXTRA_REQUEST_KEY", requestKey)    // Passing Request Key
        intent.putExtra("EXTRA_Z_TARGET", zTarget)
        intent.putExtra("EXTRA_RESPONSE_TYPE_VALUE", "MAINTENANCE")
        startActivity(intent)
    }

    /**
     * Reloads only after a form was launched from here; the first resume after creation finds
     * formRefresh false, so it does not repeat the load onViewCreated started.
     */
    override fun onResume() {
        super.onResume()
        val key = requestKey
        if (key != null) {
            if (formRefresh) {
                // Cleared before the load so one return from the form triggers one reload.
                formRefresh = false
                binding.errorTextView.visibility = View.GONE
                binding.emptyTextView.visibility = View.GONE
                viewModel.loadRequestDataProfileData(key)
            }
        }
    }

    /**
     * Drops the binding so the destroyed view can be collected; observers tied to
     * viewLifecycleOwner stop at the same point, while the view model and the argument fields
     * remain.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Registers every observer against the view's lifecycle, so they go with the view and are
     * registered afresh in the next onViewCreated. The profile observer sets the FAB availability
     * tags; the others toggle loading, error and empty views or refresh an open dial.
     */
    private fun setupObservers() {
        // Access data sets no tags here; it only re-applies the existing tags to an open dial by
        // closing and reopening it without animation. A null map is logged and ignored.
        viewModel.accessData.observe(viewLifecycleOwner) { accessMap ->
            if (accessMap == null) {
                Log.w("RequestDataProfileFragment", "Access data received is null. Cannot set FAB permissions.")
                return@observe
            }
            Log.d("RequestDataProfileFragment", "Access data received: $accessMap")

            // Now refresh the Speed Dial to reflect changes based on new access permissions.
            if (isSpeedDialOpen) {
                // The close must come first, since openSpeedDial returns early while the flag is
                // true.
                val wasOpen = isSpeedDialOpen
                closeSpeedDial(animate = false) // Close to reset state
                if (wasOpen) {
                    openSpeedDial(animate = false) // Reopen to apply new visibility rules from tags
                }
            }
        }

        // Observe loading state of access data
        viewModel.isFetchingAccess.observe(viewLifecycleOwner) { isLoading ->
        }

        // Observe error state of access data
        viewModel.accessError.observe(viewLifecycleOwner) { accessErrorMessages ->
        }

        // Observe the main RequestDataProfile data
        viewModel.requestDataProfile.observe(viewLifecycleOwner) { profileData ->
            if (binding.swipeRefreshLayout.isRefreshing) {
                // A swipe-started load ends here on any result, null included; an error stops the
                // spinner in the errorMessages observer instead.
                binding.swipeRefreshLayout.isRefreshing = false
            }

            // Regardless of profileData, first reset all FAB availability tags to false
            speedDialItems.forEach { (fab, _) ->
                fab.setTag(R.id.fab_availability_tag, false)
            }

            // Every tag was set false just above, so only the rules below turn buttons on, and a
            // status with no rule leaves the dial empty.
            if (profileData != null) {
                // populateSingle runs before showContent so the summary views already hold the new
                // text when they appear.
                populateSingle(profileData) // Populate the UI with the profile data
                showContent(true)       // Make the content area visible

                // Hide messages related to absence of data or loading errors
                binding.emptyTextView.visibility = View.GONE
                binding.errorTextView.visibility = View.GONE

                // Apply FAB permissions based on requestType and currentStatus
                val requestType = viewModel.currentRequestTypeValue    // e.g., "ADMISSION", "DISCHARGE"
                val currentStatusValue = viewModel.currentResponseTypeValue  // e.g., "NEW", "ONGOING"

                // Both values come from the view model, not from profileData; if either is null no
                // rule applies and all tags stay false.
                if (requestType != null && currentStatusValue != null) {

                    // SECONDARY targets take their status from the collection name stored in
                    // GlobalVarPrefs rather than from the view model's current status, and no
                    // access document is fetched for them.
                    if (zTarget == "SECONDARY") {

                        // The key is this request's, written in onCreate and by each save of the
                        // response form. Nothing saved under it gives an empty name.
                        val collectionNameSecondary = GlobalVarPrefs.getString("collectionNameSecondary_$requestKey").orEmpty()

                        // "ADMISSION_NEW" gives "ADMISSION" and "NEW". With no underscore there is
                        // no status and no action. With more than one, only the second segment is
                        // used as the status.
                        val parts = collectionNameSecondary.split('_')
                        // split returns at least one element, so parts[0] exists even for an empty
                        // name, and getOrNull gives null when there is no second segment.
                        val requestType = parts[0]
                        val statusType = parts.getOrNull(1)

                        // Worked case: a stored name ADMISSION_ONGOING gives status ONGOING and
                        // enables fabPen, fabCan and fabDon1; a status with no rule here, such as
                        // CONFIRMATION, enables nothing.
                        if (statusType == "NEW") {
                            binding.fabOng.setTag(R.id.fab_availability_tag, true)
                            binding.fabCan.setTag(R.id.fab_availability_tag, true)
                        }

                        if (statusType == "ONGOING") {
                            binding.fabPen.setTag(R.id.fab_availability_tag, true)
                            binding.fabCan.setTag(R.id.fab_availability_tag, true)
                            binding.fabDon1.setTag(R.id.fab_availability_tag, true)
                        }

                        if (statusType == "PENDING") {
                            binding.fabCan.setTag(R.id.fab_availability_tag, true)
                            binding.fabDon1.setTag(R.id.fab_availability_tag, true)
                        }

                        if (statusType == "CANCELLATION") {
                            binding.fabOng.setTag(R.id.fab_availability_tag, true)
                        }

                        if (statusType == "DONE1") {
                            binding.fabOng.setTag(R.id.fab_availability_tag, true)
                        }

                    } else {

                        // Outside SECONDARY, the access collection name is ACCESS_ followed by the
                        // user type from GlobalUserPrefs; a null type yields ACCESS_null through
                        // string concatenation.
                        val userTypeValue = GlobalUserPrefs.getUserTypeValue(requireContext())
                        val accessCollectionName = "ACCESS_" + userTypeValue

                        // The fetch result arrives later through accessData, whose observer only
                        // refreshes an open dial; the tags below are set straight away and do not
                        // wait for it.
                        viewModel.fetchAccessDocument(accessCollectionName, requestType)

                        Log.d("RequestDataProfileFragment", "Applying access rules for status: $currentStatusValue")

                        // Statuses are tested with separate ifs, but a single value can match at
                        // most one. Worked case: NEW enables fabOng and fabCan.
                        if (currentStatusValue == "NEW") {
                            binding.fabOng.setTag(R.id.fab_availability_tag, true)
                            binding.fabCan.setTag(R.id.fab_availability_tag, true)
                        }

                        if (currentStatusValue == "ONGOING") {
                            binding.fabPen.setTag(R.id.fab_availability_tag, true)
                            binding.fabDon1.setTag(R.id.fab_availability_tag, true)
                            binding.fabCan.setTag(R.id.fab_availability_tag, true)
                        }

                        if (currentStatusValue == "PENDING") {
                            binding.fabOng.setTag(R.id.fab_availability_tag, true)
                            binding.fabDon1.setTag(R.id.fab_availability_tag, true)
                            binding.fabCan.setTag(R.id.fab_availability_tag, true)
                            binding.fabMai.setTag(R.id.fab_availability_tag, true)
                        }

                        // Worked case: DONE1 enables fabPen, fabCon, fabCan and fabMai, so an open
                        // dial shows these four.
                        if (currentStatusValue == "DONE1") {
                            binding.fabPen.setTag(R.id.fab_availability_tag, true)
                            binding.fabCon.setTag(R.id.fab_availability_tag, true)
                            binding.fabCan.setTag(R.id.fab_availability_tag, true)
                            binding.fabMai.setTag(R.id.fab_availability_tag, true)
                        }

                        // CONFIRMATION adds one type-specific button to the three shared ones:
                        // fabRea for ADMISSION, fabVac for DISCHARGE, neither for any other type.
                        if (currentStatusValue == "CONFIRMATION") {
                            binding.fabOng.setTag(R.id.fab_availability_tag, true)
                            binding.fabCan.setTag(R.id.fab_availability_tag, true)
                            binding.fabMai.setTag(R.id.fab_availability_tag, true)

                            if (requestType == "ADMISSION") {
                                binding.fabRea.setTag(R.id.fab_availability_tag, true)
                            }

                            if (requestType == "DISCHARGE") {
                                binding.fabVac.setTag(R.id.fab_availability_tag, true)
                            }
                        }
                    }
                } else {
                    // Reached when the view model has no current request type or status; the reset
                    // repeats the one at the top of this observer.
                    Log.w("RequestDataProfileFragment", "currentRequest is null when trying to process documentFieldsList.")
                    // Explicitly reset all tags when the request or status type is missing
                    resetAllFabPermissions()
                }

                // Reopened after the rules above have set the tags, so an open dial shows the
                // actions of the new data.
                if (isSpeedDialOpen) {
                    Log.d("RequestDataProfileFragment", "Data changed while speed dial open, refreshing items.")
                    val wasOpen = isSpeedDialOpen
                    closeSpeedDial(animate = false) // Close to reset internal state
                    if (wasOpen) {
                        openSpeedDial(animate = false) // Reopen to apply new visibility rules from tags
                    }
                }

            } else {
                // No profileData available, ensure empty state is shown
                // Check if it's not loading AND there are no error messages from the main fetch operation
                if (!viewModel.isLoading.value!! && viewModel.errorMessages.value == null) {
                    // The empty message appears only when no load is running and no load error is
                    // set, so a null value during loading or after an error does not show it.
                    binding.emptyTextView.visibility = View.VISIBLE
                }
                // Summary and every stage card are hidden together, matching the state
                // displayLoadError leaves.
                showContent(false) // Hide content area
                hideAllStageLayouts() // Hide specific stage cards

                // All FAB tags were already reset at the top of this observer; ensure they are off here too
                speedDialItems.forEach { (fab, _) -> fab.setTag(R.id.fab_availability_tag, false) }
                // Closing without animation hides every button at once, since none is available
                // any more.
                if (isSpeedDialOpen) {
                    closeSpeedDial(animate = false) // Close the speed dial if it's open, no animation needed
                }
            }
        }

        // The main FAB is disabled while document fields load, so the dial cannot be toggled then;
        // a dial already open stays open.
        viewModel.isLoadingDocumentFields.observe(viewLifecycleOwner) { isLoading ->
            Log.d("RequestDataProfileFragment", "isLoadingDocumentFields: $isLoading")
            // IMPORTANT: Toggle loading indicators, especially the FAB itself
            // to prevent interaction while data is loading.
            binding.fabMain.isEnabled = !isLoading // Disable main FAB during load
        }

        // A document-fields error turns every button off without reopening the dial, and clearing
        // it in the view model stops LiveData from handing the same error again to the observer a
        // new view registers.
        viewModel.documentFieldsError.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage != null) {
                Log.e("RequestDataProfileFragment", "Error loading document fields: $errorMessage")
                resetAllFabPermissions()
                viewModel.clearDocumentFieldsError()
            }
        }

        // --- Observe General Loading State ---
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            Log.d("RequestDataProfileFragment", "Loading state: $isLoading")
            // The spinner follows isLoading; a new load also hides the error and empty messages so
            // the old state does not show under the spinner.
            binding.loadingProgressBar.visibility =
                if (isLoading) View.VISIBLE else View.GONE
            if (isLoading) {
                // Clear previous errors when a new load starts
                binding.errorTextView.visibility = View.GONE
                binding.emptyTextView.visibility = View.GONE
            }
        }

        // --- Observe Error Messages ---
        viewModel.errorMessages.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage != null) {
                // A non-null message stops a swipe spinner and replaces the screen's content with
                // the error.
                Log.e("RequestDataProfileFragment", "Error observed: $errorMessage")
                // Also ensure the SwipeRefreshLayout is not stuck in a refreshing state
                if (binding.swipeRefreshLayout.isRefreshing) {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                displayLoadError(errorMessage) // Display the new error
            } else {
                // Error messages are cleared, hide the error TextView
                // but only if it's currently visible, to avoid unnecessary UI updates
                if (binding.errorTextView.visibility == View.VISIBLE) {
                    // A null message only hides the error view; the content returns when the
                    // profile observer receives its next non-null value.
                    binding.errorTextView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sets every button's tag to false but leaves an open dial as it is; the buttons shown change
     * only at the next openSpeedDial.
     */
    fun resetAllFabPermissions() {
        Log.d("RequestDataProfileFragment", "Resetting all FAB permissions in resetAllFabPermissions()")
        speedDialItems.forEach { (fab, _) ->
            fab.setTag(R.id.fab_availability_tag, false)
        }
    }

    /**
     * Converts a timestamp to the display pattern, trying the server pattern first and the SQL
     * pattern second. Worked cases: null or empty gives "-- --"; a server value loses the comma
     * after the year; an SQL value with time 13:05:00 comes out with 01:05:00 PM; text matching
     * neither is logged and returned unchanged.
     */
    fun formatDisplayDate(dateString: String?): String {
        if (dateString == null || dateString.isEmpty()) {
            return "-- --" // Default display
        }

        // DateFormat.parse(String) throws ParseException when the start of the text does not match
        // and ignores any text after a match; SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over instead of failing.
        return try {
            // Attempt to parse the server's format
            val date = serverFormat.parse(dateString)
            if (date != null) {
                displayFormat.format(date)
            } else {
                // This case should ideally not be reached if serverFormat.parse throws on failure
                // but as a fallback if it returns null without exception for some reason:
                dateString // Return the original string if parsing returns null
            }
        } catch (e: ParseException) {
            // If parsing with serverFormat fails, try parsing with sqlFormat
            try {
                // Reached only when the server pattern fails. A value in "yyyy-MM-dd HH:mm:ss"
                // form comes out in the display form, with a month abbreviation and an AM/PM
                // marker.
                val date = sqlFormat.parse(dateString)
                if (date != null) {
                    displayFormat.format(date)
                } else {
                    dateString // Fallback
                }
            } catch (e2: ParseException) {
                // If both parsing attempts fail, log the error and return the original string
                Log.e("RequestDataProfileFragment", "Error parsing date: '$dateString' with both formats.", e2)
                dateString // Return the original string as a fallback if all parsing fails
            }
        }
    }

    /**
     * Shows the message alone: error text visible; spinner, empty text, summary and every stage
     * card hidden; an open dial closed without animation. The availability tags are left as they
     * are.
     */
    fun displayLoadError(message: String) {
        binding.errorTextView.text = message
        binding.errorTextView.visibility = View.VISIBLE
        binding.loadingProgressBar.visibility = View.GONE
        binding.emptyTextView.visibility = View.GONE
        showContent(false) // Hide details content
        hideAllStageLayouts() // Hide all stage layouts

        // Also, ensure the speed dial is closed if an error occurs during load
        if (isSpeedDialOpen) {
            closeSpeedDial(animate = false) // Close without animation
        }
    }

    /**
     * Toggles only the summary text views; the stage cards have their own visibility, set by
     * populateSingle or cleared by hideAllStageLayouts.
     */
    fun showContent(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.textViewBedLabel.visibility = visibility
        binding.textViewBedStatusLabel.visibility = visibility
        binding.textViewAdmissionSourceLabel.visibility = visibility
        binding.textViewZStatus.visibility = visibility
        binding.textViewZUpDateTime.visibility = visibility
        binding.textViewBranchLabel.visibility = visibility
        binding.textViewBuildingLabel.visibility = visibility
        binding.textViewFloorLabel.visibility = visibility
        binding.textViewNurseStationLabel.visibility = visibility
        binding.textViewRoomClassLabel.visibility = visibility
        binding.textViewRoomLabel.visibility = visibility
        binding.textViewRequestTypeLabel.visibility = visibility
        binding.textViewResponseLabel.visibility = visibility
        binding.textViewResponseTypeLabel.visibility = visibility
        binding.textViewResponseTypeNotificationMessage.visibility = visibility
    }

    /**
     * Hides all ten stage cards; populateSingle shows them again, one for each non-empty stage
     * hex.
     */
    fun hideAllStageLayouts() {
        binding.cardViewDetailNewRequestStage.visibility = View.GONE
        binding.cardViewDetailOngRequestStage.visibility = View.GONE
        binding.cardViewDetailPenRequestStage.visibility = View.GONE
        binding.cardViewDetailDon1RequestStage.visibility = View.GONE
        binding.cardViewDetailDon2RequestStage.visibility = View.GONE
        binding.cardViewDetailConRequestStage.visibility = View.GONE
        binding.cardViewDetailCanRequestStage.visibility = View.GONE
        binding.cardViewDetailReaRequestStage.visibility = View.GONE
        binding.cardViewDetailVacRequestStage.visibility = View.GONE
        binding.cardViewDetailMaiRequestStage.visibility = View.GONE
    }

    /**
     * Wires pull-to-refresh to reload the profile and sets the spinner colours. It runs before the
     * observers are registered, but a swipe can only happen once the view is on screen.
     */
    private fun setupSwipeRefreshLayout() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            Log.d("RequestDataProfileFragment", "Swipe to refresh triggered.")

            val key = requestKey

            // Unlike onViewCreated, which tests only for null, this also rejects a blank key; a
            // missing key stops the spinner at once, since no load will end it.
            if (!key.isNullOrBlank()) {
                binding.errorTextView.visibility = View.GONE
                binding.emptyTextView.visibility = View.GONE

                // The spinner keeps turning until the profile or error observer resets it.
                viewModel.loadRequestDataProfileData(key)
            } else {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.errorTextView.text = "Error: Request Key Missing. Cannot refresh."
                binding.errorTextView.visibility = View.VISIBLE
            }

            // Runs on every swipe, with or without a key: it closes the dial without animation and
            // sets the click listeners again.
            setupSpeedDial()
        }

        // The refresh spinner cycles through these four colours while it turns.
        binding.swipeRefreshLayout.setColorSchemeResources(
            R.color.purple_500,
            R.color.purple_700,
            R.color.teal_200,
            R.color.teal_700
        )
    }
}
