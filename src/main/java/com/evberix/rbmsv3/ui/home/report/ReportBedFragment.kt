package com.evberix.rbmsv3.ui.home.report

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.evberix.rbmsv3.databinding.FragmentReportBedBinding
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.chip.Chip

class ReportBedFragment : Fragment() {

    // --- VIEW BINDING ---
    private var _binding: FragmentReportBedBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Any other access throws.
     */
    private val binding get() = _binding!!

    // --- VIEWMODEL ---
    private lateinit var viewModel: ReportBedFragmentViewModel

    // --- COLORS ---
    private val colorAvailable = Color.parseColor("#4CAF50") // Green
    private val colorOccupied = Color.parseColor("#F44336")  // Red

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding for fragment_report_bed.xml
        _binding = FragmentReportBedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so filters and data survive when the view is recreated.
        viewModel = ViewModelProvider(this).get(ReportBedFragmentViewModel::class.java)

        // --- Setup all filter listeners ---
        setupFilterListeners()

        // Setup SwipeRefresh listener
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.fetchReportData()
        }

        // --- MAIN OBSERVER ---
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            binding.swipeRefreshLayout.isRefreshing = false

            // Every state first clears the refresh spinner, and only Loading turns it back on.
            // Error leaves the last drawn graphs in place.
            when (state) {
                is ReportState.Success -> {
                    // On success, update all three graphs
                    updateGraph1_Buildings(state.data.buildings)
                    // floors and room_classes are maps. A null map becomes an empty list, and chip
                    // building then does nothing.
                    updateGraph2_Floors(state.data.floors?.values?.toList() ?: emptyList<FloorStats>())
                    updateGraph3_RoomClasses(state.data.room_classes?.values?.toList() ?: emptyList<RoomClassStats>())
                }
                is ReportState.Error -> {

                }
                is ReportState.Loading -> binding.swipeRefreshLayout.isRefreshing = true
            }
        }
    }

    /**
     * Sets up listeners for Graph 1 chips and the observers that keep the graphs in sync with the filters.
     * Graph 2 and 3 listeners are handled dynamically when chips are created.
     */
    private fun setupFilterListeners() {
        // Listeners for Graph 1
        binding.chipAvailable.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleGraph1Metric("available", isChecked)
        }
        binding.chipOccupied.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleGraph1Metric("occupied", isChecked)
        }
        binding.chipTotal.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleGraph1Metric("total", isChecked)
        }

        // Observers to keep Graph 1 UI in sync
        viewModel.showAvailable.observe(viewLifecycleOwner) { show ->
            binding.chipAvailable.isChecked = show
            // The redraw reads all three flags, so this runs whichever one changes. It uses only
            // the last Success state.
            redrawGraph1()
        }
        viewModel.showOccupied.observe(viewLifecycleOwner) { show ->
            binding.chipOccupied.isChecked = show
            redrawGraph1()
        }
        viewModel.showTotal.observe(viewLifecycleOwner) { show ->
            binding.chipTotal.isChecked = show
            redrawGraph1()
        }

        // --- Observers to redraw filterable graphs ---
        viewModel.selectedFloorKeys.observe(viewLifecycleOwner) {
            (viewModel.uiState.value as? ReportState.Success)?.let { state ->
                updateGraph2_Floors(state.data.floors?.values?.toList() ?: emptyList<FloorStats>())
            }
        }
        viewModel.selectedRoomClassKeys.observe(viewLifecycleOwner) {
            (viewModel.uiState.value as? ReportState.Success)?.let { state ->
                updateGraph3_RoomClasses(state.data.room_classes?.values?.toList() ?: emptyList<RoomClassStats>())
            }
        }
    }

    /**
     * Redraws Graph 1 (Occupancy) based on the current UI state.
     */
    private fun redrawGraph1() {
        (viewModel.uiState.value as? ReportState.Success)?.let { state ->
            updateGraph1_Buildings(state.data.buildings)
        }
    }

    // --- GRAPH UPDATE FUNCTIONS ---

    /**
     * GRAPH 1: Doughnut Chart for main occupancy.
     * This chart respects the 'showAvailable', 'showOccupied', and 'showTotal' filters.
     */
    private fun updateGraph1_Buildings(data: BuildingStats?) {
        // Null stats return early and leave the previous chart on screen.
        if (data == null) return

        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()

        // --- Use filter flags to build the chart ---
        if (viewModel.showAvailable.value == true) {
            entries.add(PieEntry(data.available.toFloat(), "Available"))
            colors.add(colorAvailable)
        }
        if (viewModel.showOccupied.value == true) {
            entries.add(PieEntry(data.occupied.toFloat(), "Occupied"))
            colors.add(colorOccupied)
        }

        val chart = binding.chartBuildings

        // Handle case where no data should be shown (e.g., all slices are off)
        if (entries.isEmpty()) {
            // If both slices are off, nothing is drawn, even when showTotal is on.
            chart.clear()
            return
        }

        val dataSet = PieDataSet(entries, "").apply {
            this.colors = colors
            valueTextSize = 14f
            valueTextColor = Color.WHITE
        }

        val pieData = PieData(dataSet)
        chart.data = pieData
        chart.description.isEnabled = false

        // --- Show/Hide Total in center based on filter ---
        if (viewModel.showTotal.value == true) {
            // The total is shown only as center text and never as a slice.
            chart.centerText = "Total: ${data.total}"
            chart.setCenterTextSize(16f)
        } else {
            chart.centerText = "" // Clear the center text
        }

        chart.animateY(1000)
        chart.invalidate()
    }

    /**
     * GRAPH 2: Grouped Bar Chart for floors.
     * This chart ALWAYS shows Occupied and Available paired bars. The Graph 1 metric filters are not used.
     * It respects the 'selectedFloorKeys' filter.
     */
    private fun updateGraph2_Floors(floors: List<FloorStats>) {
        // Populate chips only if they haven't been created yet
        if (binding.chipGroupFloors.childCount == 0 && floors.isNotEmpty()) {
            // Chips are built once, from the first non-empty list, and sorted by zOrder to match
            // the bar order. Floors that appear later get no chip.
            floors.sortedBy { it.zOrder }.forEach { floor ->
                val chip = Chip(requireContext()).apply {
                    text = floor.floor_label
                    isCheckable = true
                    isClickable = true
                    // Set initial state based on ViewModel
                    isChecked = viewModel.selectedFloorKeys.value?.contains(floor.floorKey) == true
                        || viewModel.selectedFloorKeys.value.isNullOrEmpty()
                    // The listener is attached after the initial isChecked, so building a chip
                    // does not call toggleFloorFilter.
                    setOnCheckedChangeListener { _, isChecked ->
                        viewModel.toggleFloorFilter(floor.floorKey ?: "", isChecked)
                    }
                }
                binding.chipGroupFloors.addView(chip)
            }
            // With nothing saved every chip starts checked, so every floor is selected.
            if (viewModel.selectedFloorKeys.value.isNullOrEmpty()) floors.forEach { viewModel.toggleFloorFilter(it.floorKey ?: "", true) }
        }

        // Filter data based on chip selection: only the floors of checked chips are drawn.
        val currentKeys = viewModel.selectedFloorKeys.value ?: emptySet()
        val filteredList = floors.filter { (it.floorKey ?: "") in currentKeys }.sortedBy { it.zOrder }

        // Build the two bar data sets
        val entriesAvail = ArrayList<BarEntry>()
        val entriesOcc = ArrayList<BarEntry>()
        val labels = ArrayList<String>()

        // The x value is the index in the filtered list, and labels shares that index, so
        // IndexAxisValueFormatter names each group.
        filteredList.forEachIndexed { index, data ->
            entriesAvail.add(BarEntry(index.toFloat(), data.available.toFloat()))
            entriesOcc.add(BarEntry(index.toFloat(), data.occupied.toFloat()))
            labels.add(data.floor_label ?: "?")
        }

        // --- Always create "Available" and "Occupied" sets ---
        val setAvail = BarDataSet(entriesAvail, "Available").apply { color = colorAvailable }
        val setOcc = BarDataSet(entriesOcc, "Occupied").apply { color = colorOccupied }

        // --- Group the bars ---
        val barChartData = BarData(setAvail, setOcc)
        // With two sets, getGroupWidth gives 2 × (0.3 + 0.05) + 0.3 = 1.0, so each floor group
        // spans exactly one x unit.
        barChartData.barWidth = 0.3f // Set bar width
        binding.chartFloors.data = barChartData

        // --- Configure grouped bar spacing ---
        val groupSpace = 0.3f
        val barSpace = 0.05f // Space between bars in the group
        // The first parameter (fromX) is where the *first group* starts.
        binding.chartFloors.groupBars(0f, groupSpace, barSpace)

        // Configure X-Axis
        binding.chartFloors.xAxis.apply {
            valueFormatter = IndexAxisValueFormatter(labels)
            position = XAxis.XAxisPosition.BOTTOM
            granularity = 1f // Ensure labels are at index 0, 1, 2...
            setCenterAxisLabels(true) // Crucial for grouped bar labels
            axisMinimum = 0f // Start the axis from position 0

            // We must set the axis maximum so the last group is fully visible
            val groupWidth = barChartData.getGroupWidth(groupSpace, barSpace)
            // With groups one unit wide, 4 floors give a maximum of 4.0, so the last group is not
            // cut off.
            axisMaximum = filteredList.size * groupWidth
        }

        binding.chartFloors.description.isEnabled = false
        binding.chartFloors.animateY(1000)
        binding.chartFloors.invalidate()
    }

    /**
     * GRAPH 3: Stacked Bar Chart for room classes.
     * This chart ALWAYS shows Occupied and Available in one stack. The Graph 1 metric filters are not used.
     * It respects the 'selectedRoomClassKeys' filter.
     */
    private fun updateGraph3_RoomClasses(classes: List<RoomClassStats>) {
        // Populate chips only if they haven't been created yet
        if (binding.chipGroupRoomClasses.childCount == 0 && classes.isNotEmpty()) {
            // Chips are built once, from the first non-empty list, in label order. Room classes
            // that appear later get no chip.
            classes.sortedBy { it.room_class_label }.forEach { rc ->
                val chip = Chip(requireContext()).apply {
                    text = rc.room_class_label
                    isCheckable = true
                    isClickable = true
                    // Set initial state based on ViewModel
                    isChecked = viewModel.selectedRoomClassKeys.value?.contains(rc.room_classKey) == true
                        || viewModel.selectedRoomClassKeys.value.isNullOrEmpty()
                    // The listener is attached after the initial isChecked, so building a chip
                    // does not call toggleRoomClassFilter.
                    setOnCheckedChangeListener { _, isChecked ->
                        viewModel.toggleRoomClassFilter(rc.room_classKey ?: "", isChecked)
                    }
                }
                binding.chipGroupRoomClasses.addView(chip)
            }
            // With nothing saved every chip starts checked, so every room class is selected.
            if (viewModel.selectedRoomClassKeys.value.isNullOrEmpty()) classes.forEach { viewModel.toggleRoomClassFilter(it.room_classKey ?: "", true) }
        }

        // Filter data based on chip selection: only the room classes of checked chips are drawn.
        val currentKeys = viewModel.selectedRoomClassKeys.value ?: emptySet()
        val filteredList = classes.filter { (it.room_classKey ?: "") in currentKeys }.sortedBy { it.room_class_label }

        // Build the Stacked Bar Chart data
        val entries = ArrayList<BarEntry>()
        val labels = ArrayList<String>()

        filteredList.forEachIndexed { index, data ->
            val yVals = floatArrayOf(data.occupied.toFloat(), data.available.toFloat())
            entries.add(BarEntry(index.toFloat(), yVals))
            labels.add(data.room_class_label ?: "?")
        }

        // --- Always create a stacked set with both colors/labels ---
        val set = BarDataSet(entries, "").apply {
            colors = listOf(colorOccupied, colorAvailable)
            stackLabels = arrayOf("Occupied", "Available")
        }

        // A width of 0.6 leaves a 0.4 gap between neighbouring one-unit slots.
        val barChartData = BarData(set).apply { barWidth = 0.6f }
        binding.chartRoomClasses.data = barChartData

        // Configure X-Axis
        binding.chartRoomClasses.xAxis.apply {
            valueFormatter = IndexAxisValueFormatter(labels)
            position = XAxis.XAxisPosition.BOTTOM
            granularity = 1f
            // One label per class, so no class name is skipped or repeated.
            labelCount = labels.size
        }

        binding.chartRoomClasses.description.isEnabled = false
        // This pads the x range by half a bar, so the first and last bars are not clipped.
        binding.chartRoomClasses.setFitBars(true)
        binding.chartRoomClasses.animateY(1000)
        binding.chartRoomClasses.invalidate()
    }

    // Release the binding together with the view
    override fun onDestroyView() {
        super.onDestroyView()
        // Observers use viewLifecycleOwner, so they stop before the binding is dropped here.
        _binding = null
    }
}
