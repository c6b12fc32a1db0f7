/*
 * Keeps a live copy of the bed report by listening to the Firestore document z_report/statuses and
 * parsing its buildings, floors and room_classes maps into BuildingStats, FloorStats and
 * RoomClassStats. Each result reaches observers through uiState as a Loading, Success or Error
 * ReportState. It also holds three metric switches and two sets of selected floor and room-class
 * keys, read from GlobalVarPrefs before the listener starts and written back on each toggle. The
 * listener stays attached until fetchReportData replaces it or onCleared removes it.
 */
package com.evberix.rbmsv3.ui.home.report

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberix.rbmsv3.utils.GlobalVarPrefs
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

class ReportBedFragmentViewModel(application: Application) : AndroidViewModel(application) {
    private val db = FirebaseFirestore.getInstance()

    // UI State (Data dari Firebase)
    private val _uiState = MutableLiveData<ReportState>()
    val uiState: LiveData<ReportState> = _uiState

    // Filter State (Disimpan ke GlobalVarPrefs)
    // Graph 1: Summary
    val showAvailable = MutableLiveData(true)
    val showOccupied = MutableLiveData(true)
    val showTotal = MutableLiveData(true)

    // Graph 2: Floor
    private val _selectedFloorKeys = MutableLiveData<Set<String>>(emptySet())
    val selectedFloorKeys: LiveData<Set<String>> = _selectedFloorKeys

    // Graph 3: Room Class
    private val _selectedRoomClassKeys = MutableLiveData<Set<String>>(emptySet())
    val selectedRoomClassKeys: LiveData<Set<String>> = _selectedRoomClassKeys

    /**
     * Kept so the one active listener can be removed before a new one is added and when the
     * ViewModel is cleared.
     */
    private var listenerRegistration: ListenerRegistration? = null

    /**
     * Filters load first, so their LiveData hold saved values before the listener sets Loading.
     */
    init {
        // Load filter dari Preference saat ViewModel dibuat
        loadSavedFilters()

        // Mulai Listener Realtime
        startRealtimeUpdates()
    }

    private fun loadSavedFilters() {
        showAvailable.value = GlobalVarPrefs.getBoolean("FILTER_GRAPH1_AVAIL", true)
        showOccupied.value = GlobalVarPrefs.getBoolean("FILTER_GRAPH1_OCC", true)
        showTotal.value = GlobalVarPrefs.getBoolean("FILTER_GRAPH1_TOTAL", true)

        // Load dari GlobalVarPrefs (Tersimpan Permanen)
        val savedFloors = GlobalVarPrefs.getString("FILTER_GRAPH2_FLOORS", "") ?: ""
        // A stored "F1,F2," splits into F1, F2 and an empty piece; the filter drops the empty
        // piece, giving {F1, F2}.
        if (savedFloors.isNotEmpty()) {
            _selectedFloorKeys.value = savedFloors.split(",").filter { it.isNotEmpty() }.toSet()
        }

        val savedClasses = GlobalVarPrefs.getString("FILTER_GRAPH3_CLASSES", "") ?: ""
        if (savedClasses.isNotEmpty()) {
            _selectedRoomClassKeys.value = savedClasses.split(",").filter { it.isNotEmpty() }.toSet()
        }
    }

    private fun startRealtimeUpdates() {
        // Removing the earlier registration keeps at most one listener attached, so repeated calls
        // never deliver each snapshot twice.
        listenerRegistration?.remove()
        _uiState.value = ReportState.Loading

        listenerRegistration = db.collection("z_report").document("statuses")
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    // A listen error publishes Error with the exception message, or "Unknown
                    // error" if it has none, and skips parsing.
                    Log.e("ReportBedVM", "Listen failed.", e)
                    _uiState.value = ReportState.Error(e.message ?: "Unknown error")
                    return@addSnapshotListener
                }

                // A missing document becomes an Error, not an empty Success.
                if (snapshot != null && snapshot.exists()) {
                    try {
                        // Manual Parsing
                        val buildingsMap = snapshot.get("buildings") as? Map<String, Any>
                        // Firestore returns whole numbers as Long, so each count is cast to Long
                        // and narrowed to Int; a missing map, missing key or other type gives 0.
                        val buildings = BuildingStats(
                            available = (buildingsMap?.get("available") as? Long)?.toInt() ?: 0,
                            occupied = (buildingsMap?.get("occupied") as? Long)?.toInt() ?: 0,
                            total = (buildingsMap?.get("total") as? Long)?.toInt() ?: 0
                        )

                        val floorsMap = snapshot.get("floors") as? Map<String, Any?>
                        // mapValues keeps the document's own keys for floors; a missing floors
                        // field gives an empty map.
                        val floors = floorsMap?.mapValues { (_, value) ->
                            val v = value as Map<String, Any>
                            FloorStats(
                                floorKey = v["floorKey"] as? String,
                                floor_label = v["floor_label"] as? String,
                                building_label = v["building_label"] as? String,
                                available = (v["available"] as? Long)?.toInt() ?: 0,
                                occupied = (v["occupied"] as? Long)?.toInt() ?: 0,
                                total = (v["total"] as? Long)?.toInt() ?: 0,
                                zOrder = (v["zOrder"] as? Long)?.toInt() ?: 0
                            )
                        } ?: emptyMap()

                        val classesMap = snapshot.get("room_classes") as? Map<String, Any?>
                        val classes = classesMap?.mapValues { (_, value) ->
                            val v = value as Map<String, Any>
                            RoomClassStats(
                                room_classKey = v["room_classKey"] as? String,
                                room_class_label = v["room_class_label"] as? String,
                                available = (v["available"] as? Long)?.toInt() ?: 0,
                                occupied = (v["occupied"] as? Long)?.toInt() ?: 0,
                                total = (v["total"] as? Long)?.toInt() ?: 0
                            )
                        } ?: emptyMap()

                        // Each snapshot replaces the state with a complete new BedReportData.
                        val data = BedReportData(buildings, floors, classes)
                        _uiState.value = ReportState.Success(data)

                    } catch (ex: Exception) {
                        Log.e("ReportBedVM", "Error parsing data", ex)
                        _uiState.value = ReportState.Error("Error parsing data: ${ex.localizedMessage}")
                    }
                } else {
                    _uiState.value = ReportState.Error("Document 'statuses' not found")
                }
            }
    }

    /**
     * Re-registers the listener, which sets uiState back to Loading until the next snapshot.
     */
    fun fetchReportData() {
        startRealtimeUpdates()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops Firestore callbacks into a ViewModel that is no longer used.
        listenerRegistration?.remove()
    }

    // === LOGIC MANAJEMEN FILTER ===

    fun toggleGraph1Metric(metric: String, isChecked: Boolean) {
        // An unrecognised metric name matches no branch and changes nothing.
        when(metric) {
            "available" -> {
                showAvailable.value = isChecked
                GlobalVarPrefs.setBoolean("FILTER_GRAPH1_AVAIL", isChecked)
            }
            "occupied" -> {
                showOccupied.value = isChecked
                GlobalVarPrefs.setBoolean("FILTER_GRAPH1_OCC", isChecked)
            }
            "total" -> {
                showTotal.value = isChecked
                GlobalVarPrefs.setBoolean("FILTER_GRAPH1_TOTAL", isChecked)
            }
        }
    }

    fun toggleFloorFilter(floorKey: String, isSelected: Boolean) {
        // Works on a copy so the published set is a new object; e.g. {F1} with F2 selected becomes
        // {F1, F2}, saved as "F1,F2".
        val current = _selectedFloorKeys.value.orEmpty().toMutableSet()
        if (isSelected) current.add(floorKey) else current.remove(floorKey)

        _selectedFloorKeys.value = current
        // Simpan String dipisah koma ke GlobalVarPrefs
        GlobalVarPrefs.saveString("FILTER_GRAPH2_FLOORS", current.joinToString(","))
    }

    fun toggleRoomClassFilter(classKey: String, isSelected: Boolean) {
        // Same copy-then-replace steps as the floor filter; deselecting the last class saves an
        // empty string, which loadSavedFilters skips, leaving an empty set.
        val current = _selectedRoomClassKeys.value.orEmpty().toMutableSet()
        if (isSelected) current.add(classKey) else current.remove(classKey)

        _selectedRoomClassKeys.value = current
        // Simpan String dipisah koma ke GlobalVarPrefs
        GlobalVarPrefs.saveString("FILTER_GRAPH3_CLASSES", current.joinToString(","))
    }
}
