package com.evberix.rbmsv3.ui.request.ui.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberix.rbmsv3.databinding.FragmentRequestSummaryBinding

/**
 * Shows the request summaries for one response type, read from the fragment arguments. Loading
 * only happens when the value argument is non-blank.
 */
class RequestSummaryFragment : Fragment()
{

    companion object
    {
        // Argument keys
        const val ARG_RESPONSE_TYPE_KEY = "extra_response_type_key"
        const val ARG_RESPONSE_TYPE_VALUE = "extra_response_type_value"
        const val ARG_RESPONSE_TYPE_LABEL = "extra_response_type_label"

        /**
         * Use this factory method to create a new instance of this fragment
         * using the provided parameters.
         *
         * @return A new instance of fragment RequestSummaryFragment.
         */
        fun newInstance(
            response_typeKey: String?,
            response_typeValue: String?,
            response_typeLabel: String?): RequestSummaryFragment
        {
            val fragment = RequestSummaryFragment()
            val args = Bundle().apply {

                putString(ARG_RESPONSE_TYPE_KEY, response_typeKey)
                putString(ARG_RESPONSE_TYPE_VALUE, response_typeValue)
                putString(ARG_RESPONSE_TYPE_LABEL, response_typeLabel)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Rebuilt in every onViewCreated and bound to the current RecyclerView.
     */
    private var requestSummaryAdapter: RequestSummaryAdapter? = null

    // Arguments passed in through newInstance()
    private var response_typeKey: String? = null
    private var response_typeValue: String? = null
    private var response_typeLabel: String? = null

    /**
     * Scoped to this fragment, so the ViewModel and its LiveData outlive view recreation. A new
     * view re-observes the values it already holds.
     */
    val viewModel: RequestSummaryFragmentViewModel by viewModels()

    // View Binding
    private var _binding: FragmentRequestSummaryBinding? = null

    // Only valid between onCreateView and onDestroyView
    val binding get() = _binding!!

    /**
     * This method is invoked by the Android runtime during the initialization
     * phase of the Fragment's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        // 1. Always call the superclass's onCreate() method first.
        super.onCreate(savedInstanceState)

        // If there are no arguments, or a value was stored as null, the fields stay null and the
        // missing-argument path is taken.
        arguments?.let { args -> // 'args' is the type-safe Kotlin variable

            response_typeKey = args.getString(ARG_RESPONSE_TYPE_KEY)
            response_typeValue = args.getString(ARG_RESPONSE_TYPE_VALUE)
            response_typeLabel = args.getString(ARG_RESPONSE_TYPE_LABEL)

            Log.d("RequestSummaryFragment", "Received Response_typeKey: $response_typeKey")
            Log.d("RequestSummaryFragment", "Received Response_typeValue: $response_typeValue")
            Log.d("RequestSummaryFragment", "Received Response_typeLabel: $response_typeLabel")

        }
    }

    /**
     * Inflates the layout for this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View
    {
        // Use View Binding to inflate the layout
        _binding = FragmentRequestSummaryBinding.inflate(layoutInflater)
        return binding.root
    }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?)
   {
       super.onViewCreated(view, savedInstanceState)

       // 1. Setup Recycler View (always needed)
        setupRecyclerView()
        // Both run before setupObservers, because the observers use the adapter and the swipe
        // layout's refreshing state.
        setupSwipeRefreshLayout()

        // 2. Check if the required argument was successfully retrieved
        val response_typeValue = this.response_typeValue

        // Observers are attached only on this path. When the argument is missing, nothing updates
        // the views from the ViewModel, and onResume and pull-to-refresh skip the load too.
        if (!response_typeValue.isNullOrBlank()) {
            // Data arguments are valid, proceed with loading data

            setupObservers()
            viewModel.loadRequestSummaryData(response_typeValue)

        } else {

            // Argument is missing/blank: Set the error message
            binding.errorTextView.text = "Error: Response Type Missing."
            // Hide the loading progress bar
            binding.loadingProgressBar.visibility = View.GONE
        }

    }


    override fun onResume() {
        super.onResume()

        val response_typeValue = this.response_typeValue
        // onResume runs right after onViewCreated on first display, so the load requested in
        // onViewCreated is requested again here. It is repeated on every return to the foreground.
        if (!response_typeValue.isNullOrBlank()) {
            // Re-trigger the load to show fresh data
            viewModel.loadRequestSummaryData(response_typeValue)
    }
}

    // Method to handle memory cleanup when the View is destroyed
    override fun onDestroyView()
    {
        super.onDestroyView()
        // Reset the binding object to prevent memory leaks
        _binding = null
    }

    /**
     * Connects the fragment lifecycle to LiveData changes.
     */
    private fun setupObservers()
    {
        // 1. Observe the primary data (The List)
        viewModel.requestSummarys.observe(viewLifecycleOwner) { newSummaryList ->

            // IMPORTANT: Stop the refresh animation if data has arrived
            if (binding.swipeRefreshLayout.isRefreshing) {
                // Every list emission ends the pull-to-refresh animation, including a null list.
                // An error alone leaves it spinning.
                binding.swipeRefreshLayout.isRefreshing = false
            }

            if (newSummaryList != null)
            {
                populateMultiple(newSummaryList)
            }
        }


        // 2. Observe the loading state (To show/hide ProgressBar)
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->

            // Only show the "hard loading" spinner if the swipe layout isn't refreshing
            if (!binding.swipeRefreshLayout.isRefreshing) {
                // During a pull-to-refresh only the swipe spinner shows, so the progress bar is
                // left as it was.
                binding.loadingProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }


        // 3. Observe error messages
        viewModel.errorMessages.observe(viewLifecycleOwner) { message ->
            if (message != null) {

                Log.e("RequestSummaryFragment", "Error observed: $message")

                // Display the error message
                binding.errorTextView.text = message
                binding.errorTextView.visibility = View.VISIBLE

            } else {

                // Hide the error message view when it's cleared
                binding.errorTextView.visibility = View.GONE
            }
        }

    }



    /**
     * Initialize the RecyclerView and its Adapter.
     */
    private fun setupRecyclerView()
    {
        // Initialize the adapter with a click listener
        requestSummaryAdapter = RequestSummaryAdapter { clickedItem ->

            // This code runs when an item is clicked
            Log.d("RequestSummaryFragment", "Clicked on item: ${clickedItem.response_label}")
        }

        // Set up the RecyclerView manager and attach the adapter
        binding.recyclerViewMain.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = requestSummaryAdapter
        }
    }


    /**
     * Populates the list by submitting data and shows the empty message
     * when loading has finished with no items.
     */
    private fun populateMultiple(requestSummary: List<RequestSummary>)
    {
        // 1. Submit the new list of data to the Adapter
        requestSummaryAdapter?.submitList(requestSummary)

        // 2. Decide on the visibility of the Empty Message
        // Show the empty message if the list is empty AND the fragment is not currently loading.
        val isLoading = viewModel.isLoading.value ?: false

        // This reads isLoading at the moment the list arrives; the ViewModel ends loading before
        // the list it posts is delivered.
        if (!isLoading && requestSummary.isEmpty())
        {

            // Case 1: Finished loading, but the list is empty.
            // Display the current error message, or the default empty message.
            binding.emptyTextView.text = viewModel.errorMessages.value ?: "No Requests Found for Today."
            binding.emptyTextView.visibility = View.VISIBLE

        }
        else
        {
            // Case 2: List has data, or we are currently loading.
            // Hide the empty message.
            binding.emptyTextView.visibility = View.GONE
        }
    }

    /**
     * Configures the SwipeRefreshLayout to enable pull-to-refresh functionality.
     */
    private fun setupSwipeRefreshLayout() {

        // Set the listener that fires when the user pulls to refresh
        binding.swipeRefreshLayout.setOnRefreshListener {

            Log.d("RequestSummaryFragment", "Swipe to refresh triggered.")

            // The property is a mutable var, so it is copied to a local to let isNullOrBlank
            // smart-cast it to String.
            val response_typeValue = this.response_typeValue

            if (!response_typeValue.isNullOrBlank()) {

                // Clear any previous error/empty messages so the UI is clean
                binding.errorTextView.visibility = View.GONE
                // This hides stale messages before the new fetch. The observers show them again if
                // the fetch fails or returns nothing.
                binding.emptyTextView.visibility = View.GONE

                // Call the ViewModel to start the live data fetch.
                // The refresh spinner is stopped by the list observer once data arrives.
                viewModel.loadRequestSummaryData(response_typeValue)

            } else {
                // If the argument is missing, turn off spinner and show a static error.
                binding.swipeRefreshLayout.isRefreshing = false
                // Unlike the initial missing-argument path, this one also makes the error view
                // visible.
                binding.errorTextView.text = "Error: Response Type Missing. Cannot refresh."
                binding.errorTextView.visibility = View.VISIBLE
            }
        }

        // Customize the colors of the spinner
        binding.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
    }

}
