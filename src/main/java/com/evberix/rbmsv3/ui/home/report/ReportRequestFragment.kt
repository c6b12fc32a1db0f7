/*
 * Shows the request counts per floor that ReportRequestViewModel publishes, in a vertical list
 * with loading, empty and error states. The view model pushes ReportUiState values through
 * LiveData, and the observer switches which of the four views is visible. A pull-to-refresh only
 * asks the view model to restart its listener; the resulting state comes back through the same
 * observer. The binding exists only between onCreateView and onDestroyView.
 */
package com.evberix.rbmsv3.ui.home.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberix.rbmsv3.databinding.FragmentReportRequestBinding

class ReportRequestFragment : Fragment() {

    private var _binding: FragmentReportRequestBinding? = null
    /**
     * Throws if read after onDestroyView has set _binding to null, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: ReportRequestViewModel

    private lateinit var reportAdapter: FloorReportAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentReportRequestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model and its open listener outlive view recreation
        // such as rotation.
        viewModel = ViewModelProvider(this).get(ReportRequestViewModel::class.java)

        setupRecyclerView()

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshReportDataWithFilter()
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, before
        // _binding is cleared.
        viewModel.reportData.observe(viewLifecycleOwner) { state ->
            binding.swipeRefreshLayout.isRefreshing = false

            when (state) {
                is ReportUiState.Loading -> {
                    binding.errorTextView.visibility = View.GONE
                    binding.loadingProgressBar.visibility = View.VISIBLE
                    binding.recyclerViewMain.visibility = View.GONE
                    binding.emptyTextView.visibility = View.GONE
                }
                is ReportUiState.Success -> {
                    binding.errorTextView.visibility = View.GONE
                    binding.loadingProgressBar.visibility = View.GONE
                    if (state.data.isEmpty()) {
                        binding.recyclerViewMain.visibility = View.GONE
                        binding.emptyTextView.visibility = View.VISIBLE
                        binding.emptyTextView.text = "No active counts found."
                    } else {
                        binding.recyclerViewMain.visibility = View.VISIBLE
                        binding.emptyTextView.visibility = View.GONE
                        // The adapter receives the map's entries in iteration order, which keeps
                        // the SUMMARY-first order built by the view model.
                        reportAdapter.submitList(state.data.entries.toList())
                    }
                }
                is ReportUiState.Error -> {
                    // The list and empty text keep their previous visibility, so data from an
                    // earlier Success can remain under the message.
                    binding.loadingProgressBar.visibility = View.GONE
                    binding.errorTextView.text = state.message
                    binding.errorTextView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setupRecyclerView() {
        reportAdapter = FloorReportAdapter()
        binding.recyclerViewMain.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = reportAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference because the fragment instance can outlive its view.
        _binding = null
    }
}
