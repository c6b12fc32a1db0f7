/*
 * Hosts HomeFragment in a bare AppCompatActivity and checks its two pager pages against seeded
 * documents. The requests page is built from the COUNT_NURSE counts and the beds page from the
 * z_report/statuses document. setUp stores NURSE as the user type and initializes GlobalVarPrefs,
 * because openTab adds the fragment directly rather than through MainActivity. openTab returns
 * once a page of the wanted type has a view. Each test then waits on that page's list, charts or
 * view-model state before asserting, since the documents arrive asynchronously.
 */
package com.evberix.rbmsv3.ui.home

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import com.evberix.rbmsv3.databinding.ItemFloorReportBinding
import com.evberix.rbmsv3.databinding.ItemReportDetailBinding
import com.evberix.rbmsv3.ui.home.report.ReportBedFragment
import com.evberix.rbmsv3.ui.home.report.ReportBedFragmentViewModel
import com.evberix.rbmsv3.ui.home.report.ReportRequestFragment
import com.evberix.rbmsv3.ui.home.report.ReportState
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.evberix.rbmsv3.utils.GlobalVarPrefs
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * The application context, shared by the prefs calls and by the assertion on saved chart
     * filters.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestData.start()
        // MainActivity initializes GlobalVarPrefs before its nav host shows HomeFragment.
        GlobalVarPrefs.initialize(context)
        // Only the last argument, the user type, is set. The seeded collection COUNT_NURSE carries
        // that type in its name.
        GlobalUserPrefs.saveUserData(context, null, null, null, null, null, null, null, null, null, "NURSE")
    }

    /** Shows HomeFragment in an activity, as the drawer's nav host does, and returns its pager page of type T. */
    private inline fun <reified T : Fragment> openTab(): T {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val home = HomeFragment()
        // commitNow attaches the fragment synchronously, so its child fragment manager already
        // exists when the wait below starts polling.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // Pager pages are attached later than the host, so the page is looked up only once it is
        // attached and has a view.
        TestData.waitUntil { home.childFragmentManager.fragments.any { it is T && it.view != null } }
        return home.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /**
     * Returns only the rows currently laid out as children, which is why tests wait on childCount
     * before reading rows.
     */
    private fun RecyclerView.children() = (0 until childCount).map { getChildAt(it) }

    /**
     * Pairs each slice's label with its value. Missing data gives an empty list rather than null,
     * so waits can compare sizes.
     */
    private fun PieChart.slices() = data?.dataSet?.values.orEmpty().map { it.label to it.value }

    @Test
    fun requestsTabListsNonZeroCountsWithSummaryFirst() {
        // Counts mix numbers with numeric strings. Zero entries, whether 0 or "0", must be
        // dropped, so HOUSEKEEPING, which holds only zeros, gets no card at all.
        TestData.seed(
            "COUNT_NURSE/ADMISSION" to mapOf("NEW" to 2, "PENDING" to "1", "DONE1" to 0),
            "COUNT_NURSE/HOUSEKEEPING" to mapOf("NEW" to 0, "READY" to "0"),
            "COUNT_NURSE/SUMMARY" to mapOf("NEW" to 5, "CANCELLATION" to 0),
        )
        val list = openTab<ReportRequestFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerViewMain)
        TestData.waitUntil { list.childCount == 2 }

        val cards = list.children().map { ItemFloorReportBinding.bind(it) }
        // SUMMARY is seeded last but must come first, so the page imposes this order itself.
        assertEquals(listOf("SUMMARY", "ADMISSION"), cards.map { it.textViewFloorLabel.text.toString() })
        val counts = cards.map { card ->
            card.recyclerViewResponses.children().map { ItemReportDetailBinding.bind(it).textViewDetailLabelValue.text.toString() }
        }
        // Each card lists its non-zero keys as "KEY: value". ADMISSION keeps NEW 2 and PENDING "1"
        // shown as 1 and drops DONE1. SUMMARY keeps NEW 5 and drops CANCELLATION.
        assertEquals(listOf(listOf("NEW: 5"), listOf("NEW: 2", "PENDING: 1")), counts)
    }

    @Test
    fun requestsTabExplainsAMissingUserTypeAndAPullLoadsTheCountsOnceItIsSaved() {
        GlobalUserPrefs.clearUserData(context) // a first sign-in, before the user document has saved the type
        TestData.seed("COUNT_NURSE/SUMMARY" to mapOf("NEW" to 5))
        val tab = openTab<ReportRequestFragment>().requireView()
        val error = tab.findViewById<TextView>(R.id.errorTextView)
        // With no user type saved, the page shows its error text instead of a list.
        TestData.waitUntil { error.visibility == View.VISIBLE }

        GlobalUserPrefs.saveUserData(context, null, null, null, null, null, null, null, null, null, "NURSE")
        // Saving the type alone does not reload the page. The pull starts the fetch, which now
        // finds COUNT_NURSE/SUMMARY and yields one card.
        TestData.pull(tab.findViewById(R.id.swipeRefreshLayout))
        val list = tab.findViewById<RecyclerView>(R.id.recyclerViewMain)
        TestData.waitUntil { list.childCount == 1 }
        assertEquals(View.GONE, error.visibility)
    }

    /**
     * Floors are seeded out of order, f2 with zOrder 2 before f1 with zOrder 1, and room classes
     * VIP before Standard. This lets the assertions check the order each chart imposes.
     */
    private fun seedStatuses() = TestData.seed(
        "z_report/statuses" to mapOf(
            "buildings" to mapOf("available" to 5, "occupied" to 3, "total" to 8),
            "floors" to mapOf(
                "f2" to mapOf("floorKey" to "F2", "floor_label" to "Floor 2", "available" to 1, "occupied" to 2, "zOrder" to 2),
                "f1" to mapOf("floorKey" to "F1", "floor_label" to "Floor 1", "available" to 4, "occupied" to 1, "zOrder" to 1),
            ),
            "room_classes" to mapOf(
                "vip" to mapOf("room_classKey" to "VIP", "room_class_label" to "VIP", "available" to 1, "occupied" to 1),
                "std" to mapOf("room_classKey" to "STD", "room_class_label" to "Standard", "available" to 4, "occupied" to 2),
            ),
        ),
    )

    @Test
    fun bedsTabDrawsTheStatusesDocumentInThreeCharts() {
        seedStatuses()
        val view = openTab<ReportBedFragment>().requireView()
        val buildings = view.findViewById<PieChart>(R.id.chartBuildings)
        TestData.waitUntil { buildings.data != null }

        // The buildings pie takes available 5 and occupied 3 as its two slices and shows the total
        // 8 in its centre.
        assertEquals(listOf("Available" to 5f, "Occupied" to 3f), buildings.slices())
        assertEquals("Total: 8", buildings.centerText.toString())

        val floors = view.findViewById<BarChart>(R.id.chartFloors)
        // Floors are ordered by zOrder, so Floor 1 comes before Floor 2. There is one data set per
        // metric: available [4, 1] and occupied [1, 2], one entry per floor.
        assertEquals(listOf("Floor 1", "Floor 2"), floors.xAxis.valueFormatter.values.toList())
        assertEquals(listOf(listOf(4f, 1f), listOf(1f, 2f)), floors.data.dataSets.map { set -> set.values.map { it.y } })
        // For two floors the x axis must end at 2f. The chip group holds one chip per floor.
        assertEquals(2f, floors.xAxis.axisMaximum, 0.001f)
        assertEquals(2, view.findViewById<ChipGroup>(R.id.chipGroupFloors).childCount)

        val classes = view.findViewById<BarChart>(R.id.chartRoomClasses)
        assertEquals(listOf("Standard", "VIP"), classes.xAxis.valueFormatter.values.toList())
        // Room classes form a single stacked data set, one entry per class, with occupied before
        // available in each stack: Standard [2, 4] and VIP [1, 1].
        assertEquals(listOf(listOf(2f, 4f), listOf(1f, 1f)), classes.data.dataSets.single().values.map { it.yVals.toList() })
    }

    @Test
    fun uncheckingAMetricChipRemovesItsSliceAndIsSaved() {
        seedStatuses()
        val view = openTab<ReportBedFragment>().requireView()
        val buildings = view.findViewById<PieChart>(R.id.chartBuildings)
        TestData.waitUntil { buildings.slices().size == 2 }

        // Clicking the occupied chip unchecks it, so the occupied slice must leave the pie.
        view.findViewById<Chip>(R.id.chipOccupied).performClick()
        TestData.waitUntil { buildings.slices().size == 1 }

        assertEquals(listOf("Available" to 5f), buildings.slices())
        // The chip state is stored as FILTER_GRAPH1_OCC in global_variables_prefs. Its default
        // here is true, so reading false proves that a write happened.
        assertFalse(context.getSharedPreferences("global_variables_prefs", Context.MODE_PRIVATE).getBoolean("FILTER_GRAPH1_OCC", true))
    }

    @Test
    fun missingStatusesDocumentLeavesTheErrorState() {
        val tab = openTab<ReportBedFragment>()
        // ViewModelProvider on the page returns the instance stored for that page, so this uiState
        // is the one driving its views.
        val state = ViewModelProvider(tab)[ReportBedFragmentViewModel::class.java].uiState
        TestData.waitUntil { state.value is ReportState.Error }

        // Nothing is seeded, so the fetch reports the missing statuses document. The refresh
        // indicator must stop and the pie must keep no data.
        assertEquals(ReportState.Error("Document 'statuses' not found"), state.value)
        assertFalse(tab.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
        assertNull(tab.requireView().findViewById<PieChart>(R.id.chartBuildings).data)
    }
}
