/*
 * Shows the history entries for one request key in a RecyclerView, fed by a view model that
 * exposes list, loading and error LiveData. The key comes in through fragment arguments set by
 * newInstance and is read in onCreate. That key drives loads when the view is created, on every
 * resume and on swipe refresh. Observers tied to the view lifecycle push results into the adapter
 * and toggle the progress, empty and error views. The setup calls in onViewCreated run before the
 * first load, so the adapter and observers exist when data arrives.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberix.rbmsv3.databinding.FragmentRequestDataHistoryBinding
import com.evberix.rbmsv3.ui.request.ui.main.RequestSummary as RequestDataHistory

class RequestDataHistoryFragment : Fragment() {
    val viewModel: RequestDataHistoryFragmentViewModel by viewModels()

    private var _binding: FragmentRequestDataHistoryBinding? = null
    /**
     * Throws when read outside the span from onCreateView to onDestroyView, because _binding is
     * null then.
     */
    val binding: FragmentRequestDataHistoryBinding
        get() = _binding!!

    private var requestDataHistoryAdapter: RequestDataHistoryAdapter? = null
    private var requestKey: String? = null

    companion object {
        fun newInstance(requestKey: String?): RequestDataHistoryFragment {
            val fragment = RequestDataHistoryFragment()
            val args = Bundle()
            // Stored under the same key that onCreate reads back; a null key is stored as is and
            // later leads to the missing-key paths.
            args.putString("EXTRA_REQUEST_KEY", requestKey)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            requestKey = it.getString("EXTRA_REQUEST_KEY")
        }
        // This only logs, so each load site repeats its own blank check.
        if (requestKey == null) {
            Log.e("RequestDataHistoryFragment", "requestKey is null. Cannot Load Data.")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRequestDataHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupSwipeRefreshLayout()
        setupObservers()

        // The comparison with true treats null, "" and "   " alike as missing, so a key of "  "
        // takes the else branch.
        if (requestKey?.isNotBlank() == true) {
            viewModel.loadRequestDataHistoryData(requestKey!!)
        } else {
            binding.apply {
                errorTextView.text = "Error: Request Key Missing."
                loadingProgressBar.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, so the list refreshes when the user returns to
        // it.
        if (requestKey?.isNotBlank() == true) {
            viewModel.loadRequestDataHistoryData(requestKey!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding must still be non-null here, so the adapter is cleared before _binding is
        // reset.
        binding.recyclerViewMain.adapter = null
        _binding = null
    }

    private fun setupObservers() {
        viewModel.requestDataHistorys.observe(viewLifecycleOwner) { requestDataHistoryList: List<RequestDataHistory?>? ->
            binding.swipeRefreshLayout.isRefreshing = false
            if (requestDataHistoryList != null) {
                populateMultiple(requestDataHistoryList)
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (!binding.swipeRefreshLayout.isRefreshing) {
                binding.loadingProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }

        viewModel.errorMessages.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage != null) {
                Log.e("RequestDataHistoryFragment", "Error observed: $errorMessage")
                // Errors reuse emptyTextView; a later null message hides it, which also hides any
                // empty-state text that populateMultiple set there.
                binding.emptyTextView.text = errorMessage
                binding.emptyTextView.visibility = View.VISIBLE
            } else {
                binding.emptyTextView.visibility = View.GONE
            }
        }
    }


    private fun setupRecyclerView() {
        requestDataHistoryAdapter = RequestDataHistoryAdapter { clickedItem: RequestDataHistory ->
            Log.d("RequestDataHistoryFragment", "Clicked on history item: " + clickedItem.id)
        }
        binding.recyclerViewMain.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = requestDataHistoryAdapter
        }
    }

    fun populateMultiple(requestDataHistoryList: List<RequestDataHistory?>) {
        requestDataHistoryAdapter?.submitList(requestDataHistoryList)

        // The empty message appears only when loading is not in progress; a null loading value
        // counts as not loading. For example, an empty list that arrives while isLoading is true
        // keeps the text hidden.
        if (viewModel.isLoading.value != true) {
            if (requestDataHistoryList.isEmpty()) {
                binding.emptyTextView.text = "No history found for this request."
                binding.emptyTextView.visibility = View.VISIBLE
            } else {
                binding.emptyTextView.visibility = View.GONE
            }
        } else {
            binding.emptyTextView.visibility = View.GONE
        }
    }

    fun setupSwipeRefreshLayout() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            Log.d("RequestDataHistoryFragment", "Swipe to refresh triggered.")
            // Uses the same key check as onViewCreated. With no key no load will emit, so the
            // spinner is stopped here by hand.
            if (requestKey?.isNotBlank() == true) {
                binding.errorTextView.visibility = View.GONE
                binding.emptyTextView.visibility = View.GONE
                viewModel.loadRequestDataHistoryData(requestKey!!)
            } else {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.errorTextView.text = "Error: Request Key Missing. Cannot refresh."
                binding.errorTextView.visibility = View.VISIBLE
            }
        }
        // The refresh spinner cycles through these four framework colours.
        binding.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
    }

}
