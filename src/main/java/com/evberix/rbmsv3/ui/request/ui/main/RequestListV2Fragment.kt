/*
 * Shows a list of requests for one response-type value passed in through the arguments, and, when
 * that value is "NEW", lets the user create an on-demand request through a dialog. newInstance
 * packs four strings into a Bundle and onCreate reads them back. onViewCreated sets up the
 * RecyclerView, swipe refresh and FAB, then registers view-model observers and starts listening
 * for list data only when the value is non-empty. LiveData emissions from the view model drive the
 * list contents, progress bar, empty text and toasts. A successful submission, or opening a row in
 * RequestDataActivity, sets formRefresh so the list is requested again.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.FragmentRequestListV2Binding
import com.evberix.rbmsv3.ui.request.data.RequestDataActivity

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * All observers here are bound to viewLifecycleOwner, so they stop when the view is destroyed and
 * do not outlive the binding they touch.
 */
class RequestListV2Fragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment keeps no view references
     * while it sits without a view.
     */
    private var _binding: FragmentRequestListV2Binding? = null

    /**
     * Scoped to this fragment, so the list screen and the create-request dialog share one
     * instance, and the state survives configuration changes.
     */
    val viewModel: RequestListV2FragmentViewModel by viewModels()

    // This property is only valid between onCreateView and onDestroyView.
    val binding get() = _binding!!

    /**
     * Created in setupRecyclerView during onViewCreated; populateMultiple reaches it through a
     * safe call.
     */
    private var requestListV2Adapter: RequestListV2Adapter? = null

    // Store the received parameters
    private var requestKey: String? = null
    private var responseTypeKey: String? = null
    private var responseTypeValue: String? = null
    private var responseTypeLabel: String? = null

    /**
     * One-shot flag: set when a row is opened or a request is submitted, then consumed in
     * onResume, which clears it and listens for the list again once.
     */
    private var formRefresh: Boolean = false

    private val sqlFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val displayFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
    private val serverFormat = SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.getDefault())
    private val geoPointFormat = DecimalFormat("0.######")
    private val boundaryFormat = DecimalFormat("#,##0.00")

    companion object {
        // The keys here must match the ones read in onCreate; a null argument is stored as null
        // and read back as null.
        fun newInstance(
            requestKey: String?,
            responseTypeKey: String?,
            responseTypeValue: String?,
            responseTypeLabel: String?
        ): RequestListV2Fragment {
            val fragment = RequestListV2Fragment()
            val args = Bundle()
            args.putString("extra_request_key", requestKey)
            args.putString("extra_response_type_key", responseTypeKey)
            args.putString("extra_response_type_value", responseTypeValue)
            args.putString("extra_response_type_label", responseTypeLabel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Sets up the main FloatingActionButton to open a dialog for creating a new on-demand request.
     */
    private fun setupFab() {
        // Only show FAB for new requests
        if (responseTypeValue == "NEW") {
            binding.fab.visibility = View.VISIBLE
        } else {
            binding.fab.visibility = View.GONE
        }

        // Each click starts a floor load and adds a fresh observer that removes itself after its
        // first call, so one click opens at most one dialog.
        binding.fab.setOnClickListener {
            viewModel.listenToInitialFloors()

            // Show a temporary loading indicator on the main screen
            binding.loadingProgressBar.visibility = View.VISIBLE

            // Use viewLifecycleOwner for observers inside a Fragment
            val floorsObserver = object : Observer<List<Floor>> {
                // LiveData also calls this right away with any floors value it already holds, so
                // the dialog can open before the new load finishes.
                override fun onChanged(floors: List<Floor>) {
                    binding.loadingProgressBar.visibility = View.GONE
                    showCreateRequestDialog(floors)
                    // Remove the observer after it has been called once.
                    viewModel.floors.removeObserver(this)
                }
            }
            viewModel.floors.observe(viewLifecycleOwner, floorsObserver)
        }
    }

    /**
     * Creates and displays the dialog for creating a new on-demand request.
     */
    fun showCreateRequestDialog(floors: List<Floor>) {
        // No parent is given because the AlertDialog supplies the container for this view.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_new_request, null)
        val spinnerFloor: Spinner = dialogView.findViewById(R.id.spinnerFloor)
        val spinnerBed: Spinner = dialogView.findViewById(R.id.spinnerBed)
        val spinnerRequestType: Spinner = dialogView.findViewById(R.id.spinnerRequestType)
        val editTextMessage: EditText = dialogView.findViewById(R.id.editTextMessage)
        val checkboxConfirm: CheckBox = dialogView.findViewById(R.id.checkboxConfirm)

        // A null positive listener means the real handler is attached after show(), which replaces
        // the default close-on-click behaviour with validation.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle("Create New Request")
            .setView(dialogView)
            .setPositiveButton("Submit", null) // Set listener to null to override it later
            .setNegativeButton("Cancel", null)
            .create()

        // With no floors the dialog is built but never shown, and no observers have been
        // registered yet, so there is nothing to remove.
        if (floors.isEmpty()) {
            Toast.makeText(requireContext(), "No assigned floors found. Cannot create request.", Toast.LENGTH_LONG).show()
            return
        }

        // Setup Floor Spinner
        val floorList = mutableListOf(Floor("", "Select a floor..."))
        // Position 0 is a placeholder with an empty id. For floors [A, B] the spinner holds
        // [placeholder, A, B], and picking position 0 counts as "no floor" both here and in the
        // submit check.
        floorList.addAll(floors)
        val floorAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, floorList)
        floorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerFloor.adapter = floorAdapter

        // Picking a real floor asks the view model for its beds, which reach the bed spinner
        // through bedsObserver. Picking the placeholder, or nothing, clears the bed spinner.
        spinnerFloor.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedFloor = parent?.getItemAtPosition(position) as? Floor
                if (selectedFloor != null && selectedFloor.id.isNotEmpty()) {
                    viewModel.fetchBedsForFloor(selectedFloor.id)
                } else {
                    spinnerBed.adapter = null // Clear bed spinner if "Select a floor" is chosen
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                spinnerBed.adapter = null
            }
        }

        // Observe bed changes to populate the bed spinner
        val bedsObserver = Observer<List<Bed>> { beds ->
            val bedAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, beds)
            // Each beds emission replaces the whole adapter, so the bed choice resets whenever a
            // new list arrives.
            bedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerBed.adapter = bedAdapter
        }
        // Registered for this dialog only; the dismiss listener below removes it, so closed
        // dialogs stop receiving bed lists.
        viewModel.beds.observe(viewLifecycleOwner, bedsObserver)

        // Setup Request Type Spinner
        val requestTypes = listOf(
            OnDemandRequestType("ON-DEMAND HOUSEKEEPING", "HOUSEKEEPING"),
            OnDemandRequestType("ON-DEMAND MAINTENANCE", "MAINTENANCE")
        )
        // Both entries are non-null and a Spinner with items starts on position 0, so the cast of
        // selectedItem on submit finds a value.
        val requestTypeAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, requestTypes)
        requestTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerRequestType.adapter = requestTypeAdapter

        // Observe dialog dismissal event from ViewModel
        val submittedObserver = Observer<Boolean> { success ->
            if (success) {
                dialog.dismiss()
                viewModel.resetSubmissionStatus()
            }
        }
        // The fragment-level observer in setupObservers reacts to the same true value with a toast
        // and a refresh; this one closes the dialog and asks the view model to reset the flag.
        viewModel.requestSubmitted.observe(viewLifecycleOwner, submittedObserver)
        // This dialog's observers go with it, so a closed dialog's one can't reset a later submission.
        dialog.setOnDismissListener {
            viewModel.beds.removeObserver(bedsObserver)
            viewModel.requestSubmitted.removeObserver(submittedObserver)
        }

        // The button is looked up only after show(), because AlertDialog creates its buttons when
        // it is shown.
        dialog.show()

        // Override positive button behavior to prevent dialog dismissal on error
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Clicking no longer closes the dialog by itself. It stays open until requestSubmitted
        // reports success, or until the user cancels. A missing floor or bed only shows a toast.
        positiveButton.setOnClickListener {
            val selectedFloor = spinnerFloor.selectedItem as? Floor
            val selectedBed = spinnerBed.selectedItem as? Bed

            if (selectedFloor != null && selectedFloor.id.isNotEmpty() && selectedBed != null) {
                val selectedType = spinnerRequestType.selectedItem as OnDemandRequestType
                val message = editTextMessage.text.toString()
                // If validation passes, call the ViewModel
                viewModel.submitNewRequest(selectedFloor, selectedBed, selectedType, message)
            } else {
                // If validation fails, show a Toast and DO NOT dismiss the dialog
                Toast.makeText(requireContext(), "Please select a floor and a bed.", Toast.LENGTH_SHORT).show()
            }
        }

        // Enable/disable submit button based on checkbox
        positiveButton.isEnabled = false // Initially disabled
        // Submit stays disabled until the box is checked and is disabled again if it is unchecked.
        checkboxConfirm.setOnCheckedChangeListener { _, isChecked ->
            positiveButton.isEnabled = isChecked
        }
    }

    /**
     * Missing arguments leave all four fields null. That only logs here; onViewCreated then shows
     * the error text instead of loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve arguments when fragment is created
        arguments?.let {
            requestKey = it.getString("extra_request_key")
            responseTypeKey = it.getString("extra_response_type_key")
            responseTypeValue = it.getString("extra_response_type_value")
            responseTypeLabel = it.getString("extra_response_type_label")

            Log.d("RequestListV2Fragment", "Received TypeKey: ${responseTypeKey}")
            Log.d("RequestListV2Fragment", "Received TypeValue: ${responseTypeValue}")
            Log.d("RequestListV2Fragment", "Received TypeLabel: ${responseTypeLabel}")
        }

        if (responseTypeValue == null) {
            Log.e("RequestListV2Fragment", "response_typeValue is null. Cannot Load Data.")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here; the fragment manager adds the returned view to the
        // container.
        _binding = FragmentRequestListV2Binding.inflate(layoutInflater) // Inflate the binding object
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupSwipeRefreshLayout()
        setupFab()

        // A null or empty value skips every observer and the data listener, leaving only the error
        // text. "NEW" is non-empty, so whenever the FAB is visible, the dialog observers'
        // counterparts in setupObservers are active too.
        if (responseTypeValue != null && responseTypeValue != "") {
            setupObservers()
            viewModel.listenToRequestListV2Data(responseTypeValue!!)
        } else {
            binding.errorTextView.text = "Error: loadRequestListV2Data ID Missing."
            binding.loadingProgressBar.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        if (responseTypeValue != null && responseTypeValue != "") {
            // Runs both on a real resume, such as returning from RequestDataActivity, and when the
            // submission observer calls onResume directly. Clearing the flag first means each
            // trigger reloads once.
            if (formRefresh == true) {
                formRefresh = false
                viewModel.listenToRequestListV2Data(responseTypeValue!!)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here on, binding throws until the next onCreateView.
        _binding = null
    }

    private fun setupObservers() {
        // Any list emission ends a pull-to-refresh spinner. A null list is ignored, so the
        // previous contents stay.
        viewModel.requestListV2s.observe(viewLifecycleOwner) { requestListV2List ->
            if (binding.swipeRefreshLayout.isRefreshing) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
            requestListV2List?.let {
                populateMultiple(it)
            }
        }

        // The progress bar is also written by the isLoadingBeds and isSubmitting observers and by
        // the FAB flow; whichever runs last decides whether it shows.
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            Log.d("RequestListV2Fragment", "Loading state: $isLoading")
            if (isLoading) {
                binding.loadingProgressBar.visibility = View.VISIBLE
                binding.emptyTextView.visibility = View.GONE
            } else {
                binding.loadingProgressBar.visibility = View.GONE
            }
        }

        // Observer for when beds are being fetched for a new request
        viewModel.isLoadingBeds.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // Observers for new request creation flow
        viewModel.errorMessages.observe(viewLifecycleOwner) { errorMsg ->
            errorMsg?.let {
                // The message is cleared after the toast so the same value is not toasted again
                // when the observer re-attaches.
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
                viewModel.clearErrorMessage()
            }
        }

        viewModel.isSubmitting.observe(viewLifecycleOwner) { isSubmitting ->
            // Show progress bar and disable FAB during submission
            binding.loadingProgressBar.visibility = if (isSubmitting) View.VISIBLE else View.GONE
            // Disabling the FAB while submitting stops a second dialog from opening
            // mid-submission.
            binding.fab.isEnabled = !isSubmitting
        }

        viewModel.requestSubmitted.observe(viewLifecycleOwner) { success ->
            if (success) {
                Toast.makeText(requireContext(), "Request submitted successfully!", Toast.LENGTH_SHORT).show()
                formRefresh = true // Mark for refresh
                // formRefresh is set first so the direct onResume call passes its check and
                // listens for the list again.
                onResume() // Force a data refresh
            }
        }
    }

    private fun setupRecyclerView() {
        // The flag is set before the checks, so even a row that fails to open triggers a reload on
        // the next resume.
        requestListV2Adapter = RequestListV2Adapter { clickedRequest ->
            formRefresh = true
            val requestType = clickedRequest.request_type_value
            val responseType = clickedRequest.response_type_value
            if (!requestType.isNullOrBlank() && !responseType.isNullOrBlank()) {
                // The collection name joins the two type values with an underscore; for example,
                // request type "HOUSEKEEPING" and response type "NEW" give "HOUSEKEEPING_NEW".
                val collectionName = requestType + "_" + responseType
                val documentId = clickedRequest.id
                val intent = Intent(requireContext(), RequestDataActivity::class.java).apply {
                    putExtra("EXTRA_COLLECTION_NAME", collectionName)
                    putExtra("EXTRA_DOCUMENT_ID", documentId)
                    putExtra("EXTRA_REQUEST_KEY", clickedRequest.requestKey)
                }
                startActivity(intent)
            } else {
                Toast.makeText(requireContext(), "Error: Missing data to open details.", Toast.LENGTH_SHORT).show()
            }
        }
        // Items are laid out as a vertical list; the adapter receives data later through
        // populateMultiple.
        binding.recyclerViewMain.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerViewMain.adapter = requestListV2Adapter
    }

    private fun populateMultiple(requestListV2List: List<RequestListV2>) {
        // The adapter gets the list even when it is empty, so earlier rows are cleared.
        requestListV2Adapter?.submitList(requestListV2List)

        // An empty list shows text only once loading has finished. It uses the current error
        // message if there is one, and "No Request found." otherwise. While loading, the text
        // stays hidden so it does not flash before data arrives.
        if (requestListV2List.isEmpty()) {
            val isLoading = viewModel.isLoading.value ?: false
            if (!isLoading) {
                binding.emptyTextView.text = viewModel.errorMessages.value ?: "No Request found."
                binding.emptyTextView.visibility = View.VISIBLE
            } else {
                binding.emptyTextView.visibility = View.GONE
            }
        } else {
            binding.emptyTextView.visibility = View.GONE
        }
    }

    private fun setupSwipeRefreshLayout() {
        // Only null blocks a refresh here; in that case the spinner is stopped at once and an
        // error is shown. Otherwise the old messages are hidden, and the list observer stops the
        // spinner when new data comes in.
        binding.swipeRefreshLayout.setOnRefreshListener {
            Log.d("RequestListV2Fragment", "Swipe to refresh triggered.")
            if (responseTypeValue != null) {
                binding.errorTextView.visibility = View.GONE
                binding.emptyTextView.visibility = View.GONE
                viewModel.listenToRequestListV2Data(responseTypeValue!!)
            } else {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.errorTextView.text = "Error: Profile ID Missing. Cannot refresh."
                binding.errorTextView.visibility = View.VISIBLE
            }
        }

        // The refresh spinner cycles through these four colours while it is active.
        binding.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
    }

}
