/*
 * ViewModel for a request screen that loads floors and beds for a new-request form, writes
 * on-demand requests to Firestore and keeps live request lists for four request types.
 * listenToRequestListV2Data reads the user type from preferences and looks up one access document
 * per type. It then attaches a snapshot listener for each permitted type, limited to the user's
 * selected floors. Each snapshot updates that type's LiveData and a matching local cache, and
 * combineAllLists merges the four caches by zStamp into requestListV2s. removeAllListeners and
 * onCleared detach these listeners, and the floors listener is tracked separately.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.evberix.rbmsv3.utils.GlobalFloorPrefs
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.datetime.Clock

/**
 * Extends AndroidViewModel so getApplication supplies the context that the preference reads
 * (GlobalFloorPrefs, GlobalUserPrefs) need.
 */
class RequestListV2FragmentViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    companion object

    // LiveData
    private val _isLoading = MutableLiveData<Boolean>()
    /**
     * Set true while the permission lookups run, and false as soon as the listeners are attached
     * or an early exit happens, so it can turn false before the first snapshot arrives.
     */
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * True only while fetchBedsForFloor's server read is in flight, and reset in its finally block
     * whatever the outcome.
     */
    private val _isLoadingBeds = MutableLiveData<Boolean>()
    val isLoadingBeds: LiveData<Boolean> = _isLoadingBeds

    // Live data for new request creation
    private val _isSubmitting = MutableLiveData<Boolean>()
    val isSubmitting: LiveData<Boolean> = _isSubmitting

    /**
     * Null means no pending message; it is cleared at the start of each successful listen setup
     * and by clearErrorMessage.
     */
    private val _errorMessages = MutableLiveData<String?>()
    val errorMessages: LiveData<String?> = _errorMessages

    /**
     * Becomes true only after a successful add and stays true until resetSubmissionStatus, so an
     * observer that re-subscribes sees true again unless it resets.
     */
    private val _requestSubmitted = MutableLiveData<Boolean>()
    val requestSubmitted: LiveData<Boolean> = _requestSubmitted

    // Database
    private val db = FirebaseFirestore.getInstance()

    // Listing
    private val _requestListV2 = MutableLiveData<List<RequestListV2>?>()
    private val requestListV2: LiveData<List<RequestListV2>?> = _requestListV2

    /**
     * Merged list of all four types; null after clearRequestLists, and an empty list once
     * listeners exist but nothing matched.
     */
    private val _requestListV2s = MutableLiveData<List<RequestListV2>?>()
    val requestListV2s: LiveData<List<RequestListV2>?> = _requestListV2s

    /**
     * Each per-type LiveData receives the same list as its local cache, and an empty list when the
     * type lacks permission or its listener fails.
     */
    private val _requestListAdmission = MutableLiveData<List<RequestListV2>?>()
    private val requestListAdmission: LiveData<List<RequestListV2>?> = _requestListAdmission

    private val _requestListMaintenance = MutableLiveData<List<RequestListV2>?>()
    private val requestListMaintenance: LiveData<List<RequestListV2>?> = _requestListMaintenance

    private val _requestListHousekeeping = MutableLiveData<List<RequestListV2>?>()
    private val requestListHousekeeping: LiveData<List<RequestListV2>?> = _requestListHousekeeping

    private val _requestListDischarge = MutableLiveData<List<RequestListV2>?>()
    private val requestListDischarge: LiveData<List<RequestListV2>?> = _requestListDischarge

    // MASTER DATA
    private val _floors = MutableLiveData<List<Floor>>()
    val floors: LiveData<List<Floor>> = _floors

    private val _beds = MutableLiveData<List<Bed>>()
    val beds: LiveData<List<Bed>> = _beds

    // LISTENERS
    private val snapshotListeners = mutableListOf<ListenerRegistration>()
    
    /**
     * Kept apart from snapshotListeners so that removeAllListeners leaves the floors listener
     * running; only listenToInitialFloors and onCleared remove it.
     */
    private var floorsListener: ListenerRegistration? = null

    /** The permission lookups of the latest listenToRequestListV2Data call, cancelled by the next call. */
    private var listenJob: Job? = null

    /**
     * Plain-field copies read by combineAllLists, since postValue updates a LiveData later and
     * reading it right after a post could return the old list.
     */
    private var localAdmission: List<RequestListV2> = emptyList()
    private var localHousekeeping: List<RequestListV2> = emptyList()
    private var localMaintenance: List<RequestListV2> = emptyList()
    private var localDischarge: List<RequestListV2> = emptyList()

    /**
     * Starts a real-time listener for floors that match the user's preferences.
     * Populates the 'floors' LiveData.
     */
    fun listenToInitialFloors() {
        // Fetch floor IDs from user preferences
        val userSelectedFloorIds = GlobalFloorPrefs.getSelectedFloors(getApplication())

        // Firestore rejects a whereIn with an empty list, so an empty selection returns before any
        // query is built.
        if (userSelectedFloorIds.isEmpty()) {
            floorsListener?.remove() // The old selection's snapshots would post its floors again
            _floors.value = emptyList()
            return
        }

        floorsListener?.remove() // Remove previous listener
        // The server orders by zOrder, but the result is re-sorted by label below, so that order
        // does not reach floors; labels "10" and "2" end up as "10", "2" because they compare as
        // strings.
        floorsListener = db.collection("floor")
            .whereIn("floor_value", userSelectedFloorIds.toList())
            .orderBy("zOrder", Query.Direction.ASCENDING)
            .addSnapshotListener { snapshots, e ->
                if (e != null) {
                    // On failure floors keeps its last value and no error message is posted.
                    Log.e("RequestListV2FragmentVM", "Listen failed for floors", e)
                    return@addSnapshotListener
                }

                // A missing floor_value or floor_label falls back to the document id, so every
                // document yields a Floor.
                val floorList = snapshots?.map { doc ->
                    Floor(
                        id = doc.getString("floor_value") ?: doc.id,
                        label = doc.getString("floor_label") ?: doc.id
                    )
                }?.sortedBy { it.label } ?: emptyList()

                _floors.postValue(floorList)
            }
    }

    /**
     * Fetches all bed labels associated with a specific floor ID.
     * Populates the 'beds' LiveData.
     */
    fun fetchBedsForFloor(floorId: String) {
        // A blank id clears the beds without a Firestore read and without touching isLoadingBeds.
        if (floorId.isBlank()) {
            _beds.value = emptyList()
            return
        }

        _isLoadingBeds.value = true
        viewModelScope.launch {
            try {
                Log.d("RequestListV2FragmentVM", "Fetching beds for floor: $floorId")
                // The bed document is keyed by the floor id. Source.SERVER ignores the local
                // cache, so an offline read throws and takes the catch path, which posts an empty
                // list and an error message.
                val document = db.collection("bed")
                    .document(floorId)
                    .get(Source.SERVER)
                    .await()

                if (document.exists()) {
                    // Convert the Map data into a sorted list of Bed objects
                    val bedList = document.data?.map { (bedId, bedLabel) ->
                        Bed(
                            id = bedId,
                            label = bedLabel.toString(),
                            status = null,
                            treatment = null,
                            admissionSource = null,
                            roomClass = null
                        )
                    }?.sortedBy { it.label } ?: emptyList()
                    
                    _beds.postValue(bedList)
                    Log.i("RequestListV2FragmentVM", "Successfully fetched ${bedList.size} beds for floor $floorId.")
                } else {
                    _beds.postValue(emptyList())
                    Log.w("RequestListV2FragmentVM", "No bed document found for floor: $floorId")
                }
            } catch (e: Exception) {
                Log.e("RequestListV2FragmentVM", "Error fetching beds for floor: $floorId", e)
                _beds.postValue(emptyList())
                _errorMessages.postValue("Failed to load beds.")
            } finally {
                // The finally block runs after success, the not-found branch and the catch alike,
                // so the bed spinner always stops.
                _isLoadingBeds.postValue(false)
            }
        }
    }

    /**
     * Submits a new on-demand request to Firestore.
     */
    fun submitNewRequest(
        floor: Floor,
        bed: Bed,
        requestType: OnDemandRequestType,
        message: String
    ) {
        // Set before the launch so the UI can react at once. The finally block below resets it
        // even when the not-logged-in branch returns early from inside the try.
        _isSubmitting.value = true

        viewModelScope.launch {
            try {
                // 1. CONTEXT VALIDATION: Use FirebaseAuth as the source of truth for the current user.
                val currentUser = FirebaseAuth.getInstance().currentUser
                val userKey = currentUser?.uid
                // With no signed-in user an error is posted and nothing is written.
                if (userKey.isNullOrBlank()) {
                    _errorMessages.postValue("Cannot submit request. User is not properly logged in.")
                    return@launch
                }

                // 2. FETCH METADATA
                // We need the hex code and the notification message of the request type.
                val requestTypeDoc = db.collection("request_type").document(requestType.value).get().await()
                // getString yields null when the field or the whole document is missing, so these
                // defaults also cover an unknown request type.
                val requestTypeHex = requestTypeDoc.getString("hex") ?: "#000000"
                val requestTypeNotificationMessage = requestTypeDoc.getString("notificationMessage") ?: requestType.label

                // A request type value "X" gives "ONDEMAND_X_NEW". Every name built here starts
                // with "ONDEMAND_", so it never matches the "<TYPE>_<response>" collections that
                // listenToRequestListV2Data queries.
                val collectionName = "ONDEMAND_${requestType.value}_NEW"

                // 3. CONSTRUCT THE NEW STRUCTURED DOCUMENT DATA
                val initialResponseType = "NEW"
                val initialResponseTypeNotification = "A new request has been created."

                // zStamp in epoch seconds is the ordering key used by the list queries and
                // combineAllLists. zTarget "PRIMARY" is one of the two values the list queries
                // filter on with whereEqualTo.
                val newRequestData = hashMapOf(
                    // Location and request type data
                    "FLOOR" to floor.id,
                    "floor_label" to floor.label,
                    "bedKey" to bed.id,
                    "bed_label" to bed.label,
                    "bed_status_label" to bed.status,
                    "bed_treatment_label" to bed.treatment,
                    "admission_source_label" to bed.admissionSource,
                    "room_class_label" to bed.roomClass,
                    "request_type_value" to requestType.value,
                    "request_type_label" to requestType.label,

                    // Request type styling and response fields
                    "request_type_hex" to requestTypeHex,
                    "request_type_notificationMessage" to requestTypeNotificationMessage,
                    "response_remarks" to message, // The user's message is the first remark
                    "response_type_value" to initialResponseType,
                    "response_type_notificationMessage" to initialResponseTypeNotification,

                    // User and system metadata
                    "userKey" to userKey,
                    "user_fullName" to GlobalUserPrefs.getUserFullName(getApplication()),
                    "user_typeKey" to GlobalUserPrefs.getUserTypeKey(getApplication()),
                    "user_type_value" to GlobalUserPrefs.getUserTypeValue(getApplication()),
                    "user_type_label" to GlobalUserPrefs.getUserTypeLabel(getApplication()),
                    // ASCII digits in every language, as the response form stores its times
                    "zDateTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
                    "zStamp" to Clock.System.now().epochSeconds,
                    "zTarget" to "PRIMARY"
                )

                // add lets Firestore generate the document id, and await throws on failure, which
                // routes to the catch block.
                db.collection(collectionName).add(newRequestData).await()
                Log.i("RequestListV2FragmentVM", "Successfully submitted new request to collection '$collectionName'")
                _requestSubmitted.postValue(true)

            } catch (e: Exception) {
                Log.e("RequestListV2FragmentVM", "Error submitting new request", e)
                // e.message can be null, in which case the text ends in "null".
                _errorMessages.postValue("Failed to submit request: ${e.message}")
            } finally {
                _isSubmitting.postValue(false)
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun resetSubmissionStatus() {
        _requestSubmitted.value = false
    }

    /**
     * Main function to start listening for request data.
     * Starts 4 separate listeners based on permissions, then combines the data.
     */
    fun listenToRequestListV2Data(responseTypeValue: String) {
        // Runs before the blank check, so a blank response type still detaches the old listeners
        // and drops their cached lists. Repeated calls never stack listeners: an earlier call
        // still looking up permissions is cancelled before it attaches any.
        removeAllListeners()
        listenJob?.cancel()

        if (responseTypeValue.isBlank()) {
            // A blank response type leaves no listeners and nulls all the lists, so observers see
            // nothing loaded rather than an empty result.
            _errorMessages.value = "Response type value is missing."
            clearRequestLists()
            _isLoading.value = false
            return
        }

        _isLoading.value = true
        _errorMessages.value = null
        val appContext = getApplication<Application>().applicationContext
        val userTypeValue = GlobalUserPrefs.getUserTypeValue(appContext)

        // Without a user type there is no access collection to read, so the lists are cleared and
        // loading stops.
        if (userTypeValue.isNullOrBlank()) {
            _errorMessages.value = "User type value not found or is blank in preferences."
            clearRequestLists()
            _isLoading.value = false
            return
        }

        Log.d("RequestListV2FragmentVM", "Setting up listeners for UserType: '$userTypeValue', ResponseType: '$responseTypeValue'")

        // A user type "X" reads access rules from the collection "ACCESS_X".
        val userAccessCollectionName = "ACCESS_$userTypeValue"

        // The four lookups run one after another, each awaiting its read before the next starts.
        listenJob = viewModelScope.launch {
            val admissionTarget = getPermissionLevel(userAccessCollectionName, responseTypeValue, "ADMISSION")
            val housekeepingTarget = getPermissionLevel(userAccessCollectionName, responseTypeValue, "HOUSEKEEPING")
            val maintenanceTarget = getPermissionLevel(userAccessCollectionName, responseTypeValue, "MAINTENANCE")
            val dischargeTarget = getPermissionLevel(userAccessCollectionName, responseTypeValue, "DISCHARGE")
            // getPermissionLevel turns a cancellation into null, so a cancelled call stops here.
            ensureActive()

            Log.d("RequestListV2FragmentVM", "Permissions: ADMISSION=$admissionTarget, HOUSEKEEPING=$housekeepingTarget, MAINTENANCE=$maintenanceTarget, DISCHARGE=$dischargeTarget")

            // Floors are read only after the permissions arrive; an empty selection stops here
            // because a whereIn query needs at least one value.
            val selectedUserFloors = GlobalFloorPrefs.getSelectedFloors(appContext)
            if (selectedUserFloors.isEmpty()) {
                _errorMessages.postValue("No floors selected by the user. Cannot filter data.")
                clearRequestLists()
                _isLoading.postValue(false)
                return@launch
            }
            val selectedUserFloorsList = selectedUserFloors.toList()

            // Start attaching listeners for all four types
            attachListenerFor(responseTypeValue, selectedUserFloorsList, "ADMISSION", admissionTarget, _requestListAdmission)
            attachListenerFor(responseTypeValue, selectedUserFloorsList, "HOUSEKEEPING", housekeepingTarget, _requestListHousekeeping)
            attachListenerFor(responseTypeValue, selectedUserFloorsList, "MAINTENANCE", maintenanceTarget, _requestListMaintenance)
            attachListenerFor(responseTypeValue, selectedUserFloorsList, "DISCHARGE", dischargeTarget, _requestListDischarge)

            // Posts the combined list of whatever the caches hold at this moment, so
            // requestListV2s becomes a list before any snapshot has arrived.
            _isLoading.postValue(false)
            combineAllLists()
        }
    }

    /**
     * Checks an "ACCESS_" collection to see if permission exists.
     */
    private suspend fun getPermissionLevel(
        userAccessCollectionName: String,
        responseTypeValue: String,
        requestTypeName: String
    ): String? {
        // Reads the field named after the response type from the document named after the request
        // type. For example, ACCESS_X/ADMISSION with field NEW = "PRIMARY" returns "PRIMARY".
        val docRef = db.collection(userAccessCollectionName).document(requestTypeName)
        try {
            // Source.DEFAULT reads the server first and can fall back to cached data when offline.
            val snapshot = docRef.get(Source.DEFAULT).await()
            if (snapshot.exists()) {
                val zTarget = snapshot.getString(responseTypeValue)
                // Only "PRIMARY" and "SECONDARY" count as access; any other value, a missing
                // field, a missing document or a failed read returns null, and no listener is
                // attached.
                if (zTarget == "PRIMARY" || zTarget == "SECONDARY") {
                    return zTarget
                }
            }
        } catch (e: Exception) {
            Log.e("RequestListV2FragmentVM", "Error checking access for '${docRef.path}'", e)
        }
        return null
    }

    /**
     * Attaches a SnapshotListener to a specific collection if permission is granted.
     */
    private fun attachListenerFor(
        responseTypeValue: String,
        selectedUserFloors: List<String>,
        requestTypeName: String,
        allowedZTarget: String?,
        liveDataTarget: MutableLiveData<List<RequestListV2>?>
    ) {
        // No permission still posts an empty list and resets the cache, so that type shows as
        // empty rather than keeping old data.
        if (allowedZTarget.isNullOrEmpty()) {
            liveDataTarget.postValue(emptyList()) // No permission, post empty list
            updateLocalList(requestTypeName, emptyList()) // Also update local
            return
        }

        // "ADMISSION" with response type "NEW" queries the collection "ADMISSION_NEW".
        val queryCollectionName = "${requestTypeName}_${responseTypeValue}"
        Log.d("RequestListV2FragmentVM", "Attaching listener to $queryCollectionName (zTarget=$allowedZTarget)")

        // whereIn combined with whereEqualTo and orderBy on a different field needs a composite
        // index in Firestore; without one the listener reports an error and takes the error
        // branch.
        val query = db.collection(queryCollectionName)
            .whereIn("FLOOR", selectedUserFloors)
            .whereEqualTo("zTarget", allowedZTarget)
            .orderBy("zStamp", Query.Direction.ASCENDING)

        // The registration is stored so removeAllListeners can detach it; until then every change
        // in the matching documents re-runs this callback.
        val listener = query.addSnapshotListener { snapshots, error ->
            if (error != null) {
                Log.e("RequestListV2FragmentVM", "Listen failed for $requestTypeName", error)
                // A failure empties only this type; the other types keep their data in the
                // recombined list.
                liveDataTarget.postValue(emptyList()) // On error, post empty list
                updateLocalList(requestTypeName, emptyList()) // Also update local
                combineAllLists()
                return@addSnapshotListener
            }

            // Documents that toObject cannot map are dropped, and each kept item takes the
            // Firestore document id. A null snapshot returns without changing anything.
            val list = snapshots?.documents?.mapNotNull { doc ->
                doc.toObject(RequestListV2::class.java)?.copy(id = doc.id)
            } ?: return@addSnapshotListener

            // Post data to LiveData so adapters can be dynamically updated
            liveDataTarget.postValue(list)
            // Update local variable so combineAllLists() can work
            updateLocalList(requestTypeName, list)
            // Combine all into the single 'requestListV2s' LiveData
            combineAllLists()
        }
        snapshotListeners.add(listener)
    }

    /**
     * Helper to update the correct local list variable.
     */
    fun updateLocalList(requestTypeName: String, list: List<RequestListV2>) {
        // Names other than the four listed are ignored.
        when (requestTypeName) {
            "ADMISSION" -> localAdmission = list
            "HOUSEKEEPING" -> localHousekeeping = list
            "MAINTENANCE" -> localMaintenance = list
            "DISCHARGE" -> localDischarge = list
        }
    }

    /**
     * Combines all four local lists into a single list, sorts it,
     * and posts it to '_requestListV2s' for the combined RecyclerView.
     */
    fun combineAllLists() {
        // sortedBy is stable, so items with equal zStamp keep the concatenation order: admission,
        // housekeeping, maintenance, discharge.
        val combinedList = (localAdmission + localHousekeeping + localMaintenance + localDischarge)
            .sortedBy { it.zStamp }

        Log.d("RequestListV2FragmentVM", "Combining lists. Total items: ${combinedList.size}")
        _requestListV2s.postValue(combinedList)
    }

    /**
     * Removes all Firestore snapshot listeners.
     */
    fun removeAllListeners() {
        // Resets only the caches, not the LiveData, so observers keep showing the last lists until
        // new snapshots arrive or clearRequestLists runs.
        snapshotListeners.forEach { it.remove() }
        snapshotListeners.clear()

        // Clear local lists
        localAdmission = emptyList()
        localHousekeeping = emptyList()
        localMaintenance = emptyList()
        localDischarge = emptyList()
    }

    /**
     * Clears all LiveData lists.
     */
    fun clearRequestLists() {
        // Uses setValue, so it must be called on the main thread. Null marks the lists as not
        // loaded, unlike the empty lists posted for a missing permission.
        _requestListV2s.value = null
        _requestListAdmission.value = null
        _requestListHousekeeping.value = null
        _requestListMaintenance.value = null
        _requestListDischarge.value = null

        // Also clear local lists
        localAdmission = emptyList()
        localHousekeeping = emptyList()
        localMaintenance = emptyList()
        localDischarge = emptyList()
    }

    fun clearErrorMessage() {
        _errorMessages.value = null
    }

    /**
     * viewModelScope cancels listenJob and any running fetch or submit on its own; the Firestore
     * listeners are not coroutines and must be removed here by hand.
     */
    override fun onCleared() {
        super.onCleared()
        floorsListener?.remove()
        removeAllListeners()
    }
}
