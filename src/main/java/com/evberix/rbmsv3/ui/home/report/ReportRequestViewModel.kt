/*
 * Listens in real time to a Firestore collection chosen by the stored user type and turns its
 * documents into per-floor lists of nonzero status counts. Each snapshot becomes a ReportUiState
 * posted to reportData: Loading when a listener starts, Error on a missing user type or listener
 * failure, and Success with a sorted map otherwise. The single listenerRegistration is replaced on
 * each restart and removed in onCleared. totalReadsCounter adds the document count of every
 * non-empty snapshot for logging.
 */
package com.evberix.rbmsv3.ui.home.report

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

class ReportRequestViewModel(application: Application) : AndroidViewModel(application) {

    private val _reportData = MutableLiveData<ReportUiState>()
    val reportData: LiveData<ReportUiState> = _reportData

    private val db = FirebaseFirestore.getInstance()

    // Tracks total document reads in this session
    private var totalReadsCounter = 0
    /**
     * Log tag shared by all read-count and lifecycle messages.
     */
    private val TAG = "FirestoreReadTracker"

    /**
     * Holds the one active listener so a restart or onCleared can detach it.
     */
    private var listenerRegistration: ListenerRegistration? = null

    init {
        // Starting here means a listener is already running before any fragment observes
        // reportData.
        startRealtimeUpdates()
    }


    /**
     * Runs the whole start sequence again, so the data is read anew rather than reusing the
     * existing listener.
     */
    fun refreshReportDataWithFilter() {
        Log.d(TAG, "Manual refresh triggered. Restarting listener (Costs new reads).")
        startRealtimeUpdates()
    }

    @SuppressLint("NullSafeMutableLiveData")
    private fun startRealtimeUpdates() {
        // Set before the user type check, so the Error that may follow replaces Loading straight
        // away.
        _reportData.value = ReportUiState.Loading

        // Remove old listener if one exists
        listenerRegistration?.remove()

        val context = getApplication<Application>().applicationContext

        val userTypeValue = GlobalUserPrefs.getUserTypeValue(context)

        if (userTypeValue.isNullOrBlank()) {
            _reportData.value = ReportUiState.Error("User type not found. Pull down to refresh.")
            return
        }

        // For example a user type of "ABC" selects the collection "COUNT_ABC".
        var colName = "COUNT_" + userTypeValue

        // Start the Real-time Listener
        // addSnapshotListener is different from get().
        // It keeps the connection open and triggers whenever data changes in Firestore.
        listenerRegistration = db.collection(colName)
            .addSnapshotListener { result, e ->
                if (e != null) {
                    _reportData.value = ReportUiState.Error(e.message ?: "Unknown error")
                    return@addSnapshotListener
                }

                if (result != null && !result.isEmpty) {
                    // result.size() counts every document in the snapshot, not only changed ones,
                    // so each update adds the full collection size.
                    val currentBatchCount = result.size() // Number of documents in this specific update

                    // Update your read counter
                    totalReadsCounter += currentBatchCount

                    Log.i(TAG, "--- Firestore Read Event ---")
                    Log.i(TAG, "Documents in this update: $currentBatchCount")
                    Log.i(TAG, "TOTAL reads this session: $totalReadsCounter")
                    Log.i(TAG, "----------------------------")

                    val reportMap = mutableMapOf<String, FloorReport>()
                    // This order fixes the row order within each floor; fields with other names
                    // are ignored.
                    val keysToCheck = listOf("NEW", "ONGOING", "PENDING", "DONE1", "DONE2", "CONFIRMATION", "READY", "VACANT", "CANCELLATION")

                    for (document in result) {
                        val floorName = document.id
                        val docData = document.data

                        val reportItems = mutableListOf<ReportItem>()
                        for (key in keysToCheck) {
                            val rawValue = docData[key]
                            // Numbers are truncated, so 2.7 gives 2; the String "5" gives 5, and
                            // "abc", a missing field or any other type gives 0.
                            val valueInt = when (rawValue) {
                                is Number -> rawValue.toInt()
                                is String -> rawValue.toIntOrNull() ?: 0
                                else -> 0
                            }

                            // Only counts above zero become rows, so a floor whose statuses are
                            // all zero or negative gets none.
                            if (valueInt > 0) {
                                reportItems.add(ReportItem(LABEL = key, VALUE = valueInt.toString()))
                            }
                        }

                        // Floors with no rows are left out, so every entry in the map has at least
                        // one item.
                        if (reportItems.isNotEmpty()) {
                            reportMap[floorName] = FloorReport(
                                FLOOR = listOf(FloorInfo(FLOOR = floorName)),
                                RESPONSE = reportItems
                            )
                        }
                    }

                    // SUMMARY sorts first and the other floors sort by plain string order, so
                    // "2F", "10F" and "SUMMARY" come out as SUMMARY, 10F, 2F.
                    val sortedMap = reportMap.entries.sortedWith { a, b ->
                        when {
                            a.key == "SUMMARY" -> -1
                            b.key == "SUMMARY" -> 1
                            else -> a.key.compareTo(b.key)
                        }
                    }.associate { it.key to it.value }

                    _reportData.value = ReportUiState.Success(sortedMap)
                } else {
                    // An empty or null snapshot still counts as Success, so the fragment shows its
                    // empty message.
                    _reportData.value = ReportUiState.Success(emptyMap())
                }
            }
    }

    // Removes the listener when the ViewModel is cleared so it stops reading in the background
    override fun onCleared() {
        super.onCleared()
        Log.d(TAG, "ViewModel cleared. Listener removed. Final session reads: $totalReadsCounter")
        listenerRegistration?.remove()
    }
}
