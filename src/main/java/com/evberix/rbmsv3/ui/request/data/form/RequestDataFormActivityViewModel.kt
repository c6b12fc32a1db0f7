/*
 * Backs a request-response form with Firebase Authentication and Firestore, which are reached
 * through the FirebaseAuth and FirebaseFirestore instances held below. Form and routing values
 * live in SavedStateHandle-backed LiveData, and the screen fills them through the setters and
 * option pickers. saveRequestDataForm then reads them, settles a bypass or a normal response, and
 * moves the monitor document into the "<requestType>_<responseType>" collection. It also writes a
 * request_log entry, updates the main request document when the target is PRIMARY, deletes the old
 * copy and queues a photo upload task. The load methods read request, profile and access documents
 * into their own LiveData, with loading flags raised before the query and lowered when it ends.
 */
package com.evberix.rbmsv3.ui.request.data.form

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.evberix.rbmsv3.ui.request.data.ui.main.RequestDataProfile
import com.evberix.rbmsv3.utils.DataSourceOption
import com.evberix.rbmsv3.utils.Event
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.evberix.rbmsv3.utils.GlobalVarPrefs
import com.evberix.rbmsv3.utils.emit
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import kotlinx.datetime.Clock

/**
 * Survives configuration changes as an AndroidViewModel, and reads its routing keys from the
 * SavedStateHandle so they come back after the process is recreated.
 */
class RequestDataFormActivityViewModel(application: Application, private val savedStateHandle: SavedStateHandle) :
    AndroidViewModel(application) {

    private val sharedPreferences: SharedPreferences =
        application.getSharedPreferences("Request Data FormActivity", Context.MODE_PRIVATE)

    /**
     * Kept internal so other code in the module can share this Firestore instance; every query in
     * this class goes through it.
     */
    internal val db = FirebaseFirestore.getInstance()
    private val requestCollectionRef = db.collection("request")

    private val firebaseAuth = FirebaseAuth.getInstance()
    private val firebaseUser = firebaseAuth.currentUser

    // General UI state
    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _uiMessage = MutableLiveData("")
    val uiMessage: LiveData<String> = _uiMessage

    /**
     * One-off messages for the screen: validation and error texts, the load-success notice, and
     * the literal "SAVED" once a save completes, each sent through the emit helper.
     */
    internal val _uiMessageEvent = MutableLiveData<Event<Any>>()
    val uiMessageEvent: LiveData<Event<Any>> = _uiMessageEvent

    private val _isLocationReady = MutableLiveData(false)
    val isLocationReady: LiveData<Boolean> = _isLocationReady

    private val _requestPrimary = MutableLiveData<RequestPrimary?>()
    val requestPrimary: LiveData<RequestPrimary?> = _requestPrimary

    private val _monitorData = MutableLiveData<Monitor?>()
    val monitorData: LiveData<Monitor?> = _monitorData

    private val _requestLog = MutableLiveData<Any?>()
    val requestLog: LiveData<Any?> = _requestLog

    /**
     * Collection holding the monitor document when zTarget is "PRIMARY"; saveRequestDataForm
     * refuses to run while it is blank.
     */
    private var collectionName: MutableLiveData<String?> = savedStateHandle.getLiveData(EXTRA_COLLECTION_NAME, null)

    private var documentId: MutableLiveData<String?> = savedStateHandle.getLiveData(EXTRA_DOCUMENT_ID, null)

    /**
     * Key of the main request document; it also builds the "collectionNameSecondary_<requestKey>"
     * preference name used to find and later update the secondary collection.
     */
    private var requestKey: MutableLiveData<String?> = savedStateHandle.getLiveData(EXTRA_REQUEST_KEY, null)

    /**
     * "PRIMARY" sends the save to collectionName and updates the main request document; any other
     * non-blank value uses the secondary collection and skips that update.
     */
    private var zTarget: MutableLiveData<String?> = savedStateHandle.getLiveData(Z_TARGET, null)

    /**
     * Shares the saved-state key "EXTRA_RESPONSE_TYPE_VALUE" with response_type_value below, so
     * both read and write the same saved entry; saveRequestDataForm requires it non-blank.
     */
    private var responseTypeValue: MutableLiveData<String?> = savedStateHandle.getLiveData(RESPONSE_TYPE_VALUE, null)

    private var request_logKey: MutableLiveData<String?> = savedStateHandle.getLiveData(REQUEST_LOG_KEY, null)

    // Additional Keys
    var response_type_value: MutableLiveData<String?> = savedStateHandle.getLiveData(RESPONSE_TYPE_VALUE, null)
        private set
    private var zStamp: MutableLiveData<String?> = savedStateHandle.getLiveData("Z_STAMP", null)
    private var zDate: MutableLiveData<String?> = savedStateHandle.getLiveData("Z_DATE", null)

    private var user_type_value: MutableLiveData<String?> = savedStateHandle.getLiveData("USER_TYPE_VALUE", null)
    private var user_type_label: MutableLiveData<String?> = savedStateHandle.getLiveData("USER_TYPE_LABEL", null)
    private var user_typeKey: MutableLiveData<String?> = savedStateHandle.getLiveData("USER_TYPE_KEY", null)
    private var user_fullName: MutableLiveData<String?> = savedStateHandle.getLiveData("USER_FULL_NAME", null)

    /**
     * Filled by fetchResponseTypeValue from the matching response_type document, and emptied by
     * clearRequestDataForm.
     */
    var response_type_notificationMessage: MutableLiveData<String?> =
        savedStateHandle.getLiveData("RESPONSE_TYPE_NOTIFICATION_MESSAGE", null)
        private set
    var response_type_label: MutableLiveData<String?> = savedStateHandle.getLiveData("RESPONSE_TYPE_LABEL", null)
        private set
    var response_type_hex: MutableLiveData<String?> = savedStateHandle.getLiveData("RESPONSE_TYPE_HEX", null)
        private set
    var response_typeKey: MutableLiveData<String?> = savedStateHandle.getLiveData("RESPONSE_TYPE_KEY", null)
        private set
    /**
     * Free-text remarks taken by a normal save; a bypass save replaces them with "BYPASS".
     */
    var response_remarks: MutableLiveData<String?> = savedStateHandle.getLiveData("RESPONSE_REMARKS", null)
        private set
    var response_label: MutableLiveData<String?> = savedStateHandle.getLiveData("RESPONSE_LABEL", null)
        private set
    /**
     * Document id of the chosen option from responseKeyOptions, set by updateSelectedResponseKey
     * and written as responseKey unless a bypass overrides it.
     */
    var responseKey: MutableLiveData<String?> = savedStateHandle.getLiveData("RESPONSE_KEY", null)
        private set
    private var responseName: MutableLiveData<String?> = savedStateHandle.getLiveData("RESPONSE_NAME", null)
    // List to hold options for the response key dropdown
    private val _responseKeyOptions = MutableLiveData<List<DataSourceOption>>()
    val responseKeyOptions: LiveData<List<DataSourceOption>> = _responseKeyOptions

    /**
     * Starts empty and only grows through the two add methods, which never insert a URI already
     * present; the save turns it into strings for the log entry and the upload task.
     */
    private val _multipleImageUrisPhoto = MutableLiveData<List<Uri>>(emptyList())
    val multipleImageUrisPhoto: LiveData<List<Uri>> = _multipleImageUrisPhoto

    private var submit: MutableLiveData<Any?> = savedStateHandle.getLiveData("SUBMIT", null)
    private val _requestDoneCountsMap =  MutableLiveData<Any?>()
    private val requestDoneCountsMap: LiveData<Any?> = _requestDoneCountsMap
    // LiveData for Request Data user_type_value loading state
    private val _isLoadingUserTypeValues = MutableLiveData<Boolean>()
    val isLoadingUserTypeValues: LiveData<Boolean> = _isLoadingUserTypeValues
    // LiveData for the details of a single request log entry
    private val _requestLogDetails = MutableLiveData<Any?>()
    val requestLogDetails: LiveData<Any?> = _requestLogDetails

    // LiveData to manage the loading state specifically for the request log screen
    private val _isLoadingRequestLog = MutableLiveData<Boolean>()
    val isLoadingRequestLog: LiveData<Boolean> = _isLoadingRequestLog

    internal val _accessError = MutableLiveData<String?>()
    val accessError: LiveData<String?> = _accessError

    internal val _isFetchingAccess = MutableLiveData<Boolean>()
    val isFetchingAccess: LiveData<Boolean> = _isFetchingAccess

    /**
     * The whole access document's field map when it exists, or null when it is missing.
     */
    internal val _accessData = MutableLiveData<Map<String, Any>?>()
    val accessData: LiveData<Map<String, Any>?> = _accessData

    private val _requestDataProfile = MutableLiveData<RequestDataProfile?>()
    val requestDataProfile: LiveData<RequestDataProfile?> = _requestDataProfile

    private val _errorMessages = MutableLiveData<String?>()
    val errorMessages: LiveData<String?> = _errorMessages

    /**
     * Runs once at construction, using whatever response_type_value the saved state holds at that
     * moment; calling loadResponseKeyData again after the value changes reloads the options.
     */
    init {
        loadResponseKeyData()
    }

    companion object {
        private const val TAG = "requestDataFormActivityViewModel"
        private const val EXTRA_COLLECTION_NAME = "EXTRA_COLLECTION_NAME"
        private const val EXTRA_DOCUMENT_ID = "EXTRA_DOCUMENT_ID"
        private const val EXTRA_REQUEST_KEY = "EXTRA_REQUEST_KEY"
        private const val Z_TARGET = "EXTRA_Z_TARGET"
        private const val RESPONSE_TYPE_VALUE = "EXTRA_RESPONSE_TYPE_VALUE"
        private const val REQUEST_LOG_KEY = "EXTRA_REQUEST_LOG_KEY"
    }

    /**
     * This setter and the four after it use setValue, so they must be called on the main thread,
     * as LiveData requires.
     */
    fun setCollectionName(key: String?) {
        collectionName.setValue(key)
    }

    fun setDocumentId(key: String?) {
        documentId.setValue(key)
    }

    fun setRequestKey(key: String?) {
        requestKey.setValue(key)
    }

    fun setZTarget(key: String?) {
        zTarget.setValue(key)
    }

    fun setResponseTypeValue(key: String?) {
        responseTypeValue.setValue(key)
    }

    /**
     * Stores the value at once, then fills the four detail fields asynchronously; a blank,
     * unmatched or failing lookup returns an empty map, so all four become null.
     */
    fun fetchResponseTypeValue(key: String) {
        response_type_value.setValue(key)
        viewModelScope.launch {
            val details = getResponseTypeDetails(key)
            response_typeKey.value = details["response_typeKey"] as? String
            response_type_hex.value = details["response_type_hex"] as? String
            response_type_label.value = details["response_type_label"] as? String
            response_type_notificationMessage.value = details["response_type_notificationMessage"] as? String
        }
    }

    /**
     * Fetches the details for a single response_type document by querying its 'response_type_value' field.
     */
    suspend fun getResponseTypeDetails(responseValue: String): Map<String, Any?> {
        // A blank value never reaches Firestore; the caller gets an empty map and so null details.
        if (responseValue.isBlank()) {
            Log.w(TAG, "getResponseTypeDetails called with blank value.")
            return emptyMap()
        }
        return try {
            // Source.DEFAULT asks the server first and falls back to the local cache when the
            // server cannot be reached.
            val querySnapshot = db.collection("response_type")
                .whereEqualTo("response_type_value", responseValue)
                .get(Source.DEFAULT)
                .await()

            if (querySnapshot.isEmpty) {
                Log.w(TAG, "No response_type document found for value: $responseValue")
                emptyMap()
            } else {
                // Only the first matching document is read, so with duplicates the result depends
                // on the order Firestore returns them in.
                val document = querySnapshot.documents[0] // Assume 'response_type_value' is unique
                Log.d(TAG, "Successfully fetched details for response_type_value: $responseValue")
                // Keys match the Firestore field names; a field missing from the document gives a
                // null value under its key rather than a missing key.
                mapOf(
                    "response_typeKey" to document.getString("response_typeKey"),
                    "response_type_hex" to document.getString("response_type_hex"),
                    "response_type_label" to document.getString("response_type_label"),
                    "response_type_notificationMessage" to document.getString("response_type_notificationMessage")
                )
            }
        } catch (e: Exception) {
            // Errors are logged and reported to the screen but not rethrown, so a save that calls
            // this method carries on with empty details.
            Log.e(TAG, "Error in getResponseTypeDetails for value '$responseValue'", e)
            _uiMessageEvent.emit("Error fetching response details: ${e.message}")
            emptyMap()
        }
    }

    /**
     * Fetches and populates the list of response options from the 'response' collection
     * where the 'response_type_value' field matches the current response_type_value.
     */
    fun loadResponseKeyData() {
        Log.d(TAG, "loadResponseKeyData()")
        // Sets _isLoading; the finally block clears it on every path, and the early return clears
        // it by hand.
        viewModelScope.launch {
            _isLoading.value = true
            // Get the current response_type_value
            val currentResponseTypeValue = response_type_value.value

            // Only the empty string stops the query here; any other value, null included, goes on
            // to the query.
            if (currentResponseTypeValue == "") {
                _isLoading.value = false
                return@launch
            }

            try {
                // Query 'response' collection for options matching the response_type_value
                val optionsCollectionRef = db.collection("response")
                // Keeps only options of the current response type, leaves out those whose zOrder
                // is 999, and sorts the rest by their label.
                val querySnapshot = optionsCollectionRef.whereEqualTo("response_type_value", currentResponseTypeValue)
                    .whereNotEqualTo("zOrder", 999).orderBy("response_label")
                    .get(Source.DEFAULT).await()

                if (querySnapshot.isEmpty) {
                    _responseKeyOptions.value = emptyList()
                } else {
                    // The document id becomes the stored value and response_label the text shown;
                    // a document with a missing or blank label is dropped, so a label "Done" on id
                    // "abc" gives option (abc, Done).
                    val options = querySnapshot.documents.mapNotNull { doc ->
                        val value = doc.id // Document ID (Value)
                        val displayName = doc.getString("response_label") // Display name (Display)

                        if (value.isNotBlank() && displayName != null && displayName.isNotBlank()) {
                            DataSourceOption(value = value, displayName = displayName)
                        } else {
                            null
                        }
                    }
                    _responseKeyOptions.value = options
                }

            } catch (e: Exception) {
                _uiMessageEvent.emit("Error loading Response Key options: ${e.message}")
                _responseKeyOptions.value = emptyList()
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Updates responseKey and response_label with the chosen option's value and display name.
     */
    fun updateSelectedResponseKey(selectedOption: DataSourceOption?) {
        Log.d(TAG, "updateSelectedResponseKey")

        // A null selection clears both the key and the label.
        responseKey.value = selectedOption?.value
        response_label.value = selectedOption?.displayName
    }

    fun addSingleImageUriPhoto(newUri: Uri) {
        Log.d(TAG, "addSingleImageUriPhoto: Attempting to add URI: $newUri")

        // 1. Get the current list as a mutable copy or start with an empty one.
        val currentUris = _multipleImageUrisPhoto.value?.toMutableList() ?: ArrayList()

        // 2. Check for duplicates (preventing the same URI from being added twice)
        if (!currentUris.contains(newUri)) {
            currentUris.add(newUri)

            // 3. Set the new list back to the MutableLiveData (to trigger observers)
            _multipleImageUrisPhoto.value = currentUris

            Log.d(TAG, "addSingleImageUriPhoto: URI added. Total count: ${currentUris.size}")
        } else {
            Log.d(TAG, "addSingleImageUriPhoto: URI already exists. No new URI added.")
        }
    }

    /**
     * Merges in order, skipping URIs already present and repeats inside newUris itself; adding [a,
     * b, a] to [b] gives [b, a] and counts 1.
     */
    fun addMultipleImageUrisPhoto(newUris: List<Uri>) {
        Log.d(TAG, "addMultipleImageUrisPhoto: Attempting to add ${newUris.size} URIs.")

        // 1. Get the current mutable list
        val currentUris = _multipleImageUrisPhoto.value?.toMutableList() ?: ArrayList()
        var countUris = 0

        // 2. Iterate through new URIs and add only if they don't already exist
        for (uri in newUris) {
            if (!currentUris.contains(uri)) {
                currentUris.add(uri)
                countUris++
            }
        }

        // The LiveData is reassigned only when something was added, so an all-duplicate batch
        // triggers no observer update.
        if (countUris > 0) {
            // 3. Set the new, extended list back to the MutableLiveData
            _multipleImageUrisPhoto.value = currentUris
            Log.d(TAG, "addMultipleImageUrisPhoto: $countUris new URIs added. Total count: ${currentUris.size}")
        } else {
            Log.d(TAG, "addMultipleImageUrisPhoto: No new URIs were added.")
        }
    }

    /**
     * Checks its inputs synchronously and stops at the first blank one with a message, then runs
     * the Firestore work in one coroutine. The writes go in this order: destination copy, request
     * log, main request (PRIMARY only), deletion of the source, upload task. A failure part-way
     * stops the remaining steps, so the earlier writes stay in place.
     */
    fun saveRequestDataForm(isConfirmChecked: Boolean, isReadyChecked: Boolean) {
        val TAG = "saveRequestDataForm"

        // 1. VALIDATE ESSENTIAL IDs
        val collectionName = this.collectionName.value.orEmpty()
        if (collectionName.isBlank()) {
            _uiMessageEvent.emit("Collection name is missing.")
            return
        }
        val documentId = this.documentId.value.orEmpty()
        if (documentId.isBlank()) {
            _uiMessageEvent.emit("Document ID is missing.")
            return
        }
        val requestKey = this.requestKey.value.orEmpty()
        if (requestKey.isBlank()) {
            _uiMessageEvent.emit("Request Key is missing.")
            return
        }
        val zTarget = this.zTarget.value.orEmpty()
        if (zTarget.isBlank()) {
            _uiMessageEvent.emit("zTarget is missing.")
            return
        }
        // The secondary collection name comes from preferences under
        // "collectionNameSecondary_<requestKey>", and is required even when zTarget is PRIMARY.
        val collectionNameSecondary = GlobalVarPrefs.getString("collectionNameSecondary_$requestKey").orEmpty()
        if (collectionNameSecondary.isBlank()) {
            _uiMessageEvent.emit("Collection name secondary is missing.")
            return
        }
        val initialResponseTypeValue = responseTypeValue.value.orEmpty()
        if (initialResponseTypeValue.isBlank()) {
            _uiMessageEvent.emit("Response Type is missing.")
            return
        }

        // _isLoading goes true here; the finally block resets it for success, failure and the
        // early return below.
        viewModelScope.launch {
            _isLoading.value = true
            Log.d(TAG, "Process started.")

            try {
                // ---
                // STEP 1: PREPARE COMMON DATA
                // ---
                val currentDate = Date()
                // Both strings come from the same Date, so the date and the date-time always
                // agree. Both use the device's default time zone, and ASCII digits in any language,
                // so that today's summary finds them by string range.
                val actionDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(currentDate)
                val actionDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentDate)
                // Uses the signed-in user at save time; the uid is null when nobody is signed in,
                // and the other four fields come from the stored user preferences.
                val actionUser = mapOf(
                    "key" to firebaseAuth.currentUser?.uid,
                    "fullName" to GlobalUserPrefs.getUserFullName(getApplication()),
                    "typeKey" to GlobalUserPrefs.getUserTypeKey(getApplication()),
                    "typeLabel" to GlobalUserPrefs.getUserTypeLabel(getApplication()),
                    "typeValue" to GlobalUserPrefs.getUserTypeValue(getApplication())
                )

                // ---
                // STEP 2: FETCH THE SOURCE MONITOR DOCUMENT
                // ---
                val sourceDocRef = if (zTarget == "PRIMARY") {
                    db.collection(collectionName).document(documentId)
                } else {
                    db.collection(collectionNameSecondary).document(documentId)
                }

                // Reads the monitor from where it currently lives; if it is missing, nothing is
                // written and the method returns.
                val sourceDocSnapshot: DocumentSnapshot = sourceDocRef.get(Source.DEFAULT).await()
                if (!sourceDocSnapshot.exists()) {
                    _uiMessageEvent.emit("Error: Source document could not be found.")
                    _isLoading.value = false
                    return@launch
                }

                // A document that cannot be mapped becomes an empty Monitor, whose blank request
                // type then builds a destination collection starting with "_".
                val monitor = sourceDocSnapshot.toObject(Monitor::class.java) ?: Monitor()
                val originalRequestType = monitor.request_type_value.orEmpty()
                Log.d(TAG, "Step 4: Determining final response values with bypass logic.")

                // --- [START] CENTRALIZED BYPASS LOGIC ---

                // This map centralizes all bypass values.
                val bypassValues = mapOf(
                    "CONFIRMATION" to BypassDetails("54760C41-9AFD-11F0-AF00-34B5EE8CEF0D", "Bypass to Confirmed"),
                    "READY" to BypassDetails("54760C7F-9AFD-11F0-AF00-34B5EE8CEF0D", "Bypass to Ready"),
                    "VACANT" to BypassDetails("54760C60-9AFD-11F0-AF00-34B5EE8CEF0D", "Bypass to Vacant")
                )

                // Initialize final variables with values from the UI.
                var finalResponseTypeValue = initialResponseTypeValue
                var finalResponseKey = responseKey.value
                var finalResponseLabel = response_label.value
                var finalRemarks = response_remarks.value

                // Determine if and what type of bypass is active.
                val bypassType: String? = when {
                    // Ready takes precedence over confirm: with both boxes ticked on a MAINTENANCE
                    // request the inner when gives null and confirm is never checked, so no bypass
                    // happens. ADMISSION gives READY, DISCHARGE gives VACANT.
                    isReadyChecked -> when (originalRequestType) {
                        "ADMISSION" -> "READY"
                        "DISCHARGE" -> "VACANT"
                        else -> null
                    }

                    isConfirmChecked -> "CONFIRMATION"
                    else -> null
                }

                // Fetch base response details from the database first. This ensures we always have the notification message.
                val finalResponseDetails: Map<String, Any?>
                // A bypass replaces the response type, remarks, key and label; the user's picks
                // apply only when bypassType is null.
                if (bypassType != null) {
                    Log.i(TAG, "Bypass active. Processing for type: '$bypassType'")
                    finalResponseTypeValue = bypassType
                    finalRemarks = "BYPASS"

                    // Fetch details using the BYPASS type. This is crucial for getting the correct notification message.
                    finalResponseDetails = getResponseTypeDetails(bypassType)

                    // Override the specific values with our constants.
                    finalResponseKey = bypassValues[bypassType]?.key
                    // The key and label come from the constant map above, so the chosen dropdown
                    // option is ignored during a bypass.
                    finalResponseLabel = bypassValues[bypassType]?.label

                    Log.d(TAG, "Overriding with bypass values: key='$finalResponseKey', label='$finalResponseLabel'")

                } else {
                    // No bypass active. Fetch details based on the selected response type.
                    finalResponseDetails = getResponseTypeDetails(initialResponseTypeValue)
                }
                // --- [END] CENTRALIZED BYPASS LOGIC ---

                // Update the source document (monitor) to reflect its final state.
                monitor.response_remarks = finalRemarks
                // Null when the lookup found nothing or failed, and stored as null on the monitor,
                // the log and the request document.
                val finalNotificationMessage = finalResponseDetails["response_type_notificationMessage"] as? String
                monitor.response_type_notificationMessage = finalNotificationMessage
                monitor.response_type_value = finalResponseTypeValue
                monitor.zDateTime = actionDateTime

                // ---
                // STEP 5: MOVE THE SOURCE DOCUMENT TO THE FINAL DESTINATION
                // ---
                val destinationCollection = "${originalRequestType}_${finalResponseTypeValue}"

                // Example: request type ADMISSION with final type READY merges the monitor into
                // ADMISSION_READY under the same document id, so repeated saves update one
                // document.
                db.collection(destinationCollection).document(documentId).set(monitor, SetOptions.merge()).await()
                Log.i(TAG, "Monitor document moved to '$destinationCollection'.")
                // Records the new location so the next save for this request reads the monitor
                // from here when zTarget is not PRIMARY.
                GlobalVarPrefs.saveString("collectionNameSecondary_$requestKey", destinationCollection)

                // ---
                // STEP 6: GET IMAGE URIS ONCE
                // ---
                val imageUris = withContext(Dispatchers.IO) {
                    // Reads the current photo list once, so the log entry and the upload task get
                    // the same URIs.
                    _multipleImageUrisPhoto.value.orEmpty()
                }
                val imageUriStrings = imageUris.map { it.toString() }


                // ---
                // STEP 7: CREATE THE REQUEST LOG ENTRY
                // ---
                val currentRequestLogKey = db.collection("request_log").document().id
                val requestLogEntry = RequestLog().apply {
                    request_logKey = currentRequestLogKey
                    this.requestKey = requestKey

                    this.responseKey = finalResponseKey
                    response_label = finalResponseLabel
                    response_remarks = finalRemarks
                    response_type_value = finalResponseTypeValue

                    // Use the consistently fetched response details
                    response_typeKey = finalResponseDetails["response_typeKey"] as? String
                    response_type_hex = finalResponseDetails["response_type_hex"] as? String
                    response_type_label = finalResponseDetails["response_type_label"] as? String

                    // Notification message is also set from our single fetch operation
                    response_type_notificationMessage = finalNotificationMessage

                    this.imageUrisPhoto = imageUriStrings
                    // Whole seconds since the epoch from a second clock read, so it can differ
                    // slightly from actionDateTime, which came from currentDate.
                    zStamp = Clock.System.now().epochSeconds
                    this.zDateTime = actionDateTime
                    this.userKey = actionUser["key"]
                    user_fullName = actionUser["fullName"]
                    user_typeKey = actionUser["typeKey"]
                    user_type_label = actionUser["typeLabel"]
                    user_type_value = actionUser["typeValue"]
                    this.zDate = actionDate
                    this.zTarget = zTarget
                    zUpDateTime = actionDateTime

                    // Copy denormalized data from the monitor
                    floor_label = monitor.floor_label?.toString()
                    admission_source_label = monitor.admission_source_label?.toString()
                    bed_label = monitor.bed_label?.toString()
                    bed_treatment_label = monitor.bed_treatment_label?.toString()
                    room_class_label = monitor.room_class_label?.toString()
                    // This overrides the remarks set above with the monitor's remarks, which hold
                    // the same finalRemarks. A null field stays null, here and in the labels above.
                    response_remarks = monitor.response_remarks?.toString()
                }

                // Merging into a brand-new document id amounts to a plain create.
                db.collection("request_log").document(currentRequestLogKey).set(requestLogEntry, SetOptions.merge())
                    .await()
                Log.i(TAG, "Request log created with ID: $currentRequestLogKey.")

                // ---
                // STEP 8: UPDATE THE PRIMARY REQUEST DOCUMENT (If Applicable)
                // ---
                if (zTarget == "PRIMARY") {
                    Log.i(TAG, "zTarget is PRIMARY. Updating main 'request' document.")

                    // Nullable values go into the map as they are, so a null detail is written as
                    // a null field in the merge.
                    val statusDetailsToSave = mutableMapOf<String, Any?>()
                    statusDetailsToSave["requestKey"] = requestKey

                    statusDetailsToSave["responseKey"] = finalResponseKey
                    statusDetailsToSave["response_label"] = finalResponseLabel
                    statusDetailsToSave["response_type_value"] = finalResponseTypeValue

                    // Add all fetched details to the main request document for quick access
                    statusDetailsToSave["response_typeKey"] = finalResponseDetails["response_typeKey"]
                    statusDetailsToSave["response_type_hex"] = finalResponseDetails["response_type_hex"]
                    statusDetailsToSave["response_type_label"] = finalResponseDetails["response_type_label"]
                    statusDetailsToSave["response_type_notificationMessage"] = finalNotificationMessage

                    // Add specific status fields with prefixes. Locale.ROOT keeps "PENDING" as
                    // "pending" in every language (Turkish would give a dotless i).
                    val prefix = finalResponseTypeValue.lowercase(Locale.ROOT)
                    // Keeps a separate copy per response type, so "READY" writes ready_responseKey
                    // and so on, and a later response of another type does not overwrite them.
                    statusDetailsToSave["${prefix}_responseKey"] = finalResponseKey
                    statusDetailsToSave["${prefix}_response_label"] = finalResponseLabel
                    statusDetailsToSave["${prefix}_response_remarks"] = finalRemarks
                    statusDetailsToSave["${prefix}_response_type_value"] = finalResponseTypeValue
                    statusDetailsToSave["${prefix}_response_typeKey"] = finalResponseDetails["response_typeKey"]
                    statusDetailsToSave["${prefix}_response_type_hex"] = finalResponseDetails["response_type_hex"]
                    statusDetailsToSave["${prefix}_response_type_label"] =
                        finalResponseDetails["response_type_label"]
                    statusDetailsToSave["${prefix}_response_type_notificationMessage"] = finalNotificationMessage
                    statusDetailsToSave["${prefix}_userKey"] = actionUser["key"]
                    statusDetailsToSave["${prefix}_user_fullName"] = actionUser["fullName"]
                    statusDetailsToSave["${prefix}_user_typeKey"] = actionUser["typeKey"]
                    statusDetailsToSave["${prefix}_user_type_label"] = actionUser["typeLabel"]
                    statusDetailsToSave["${prefix}_user_type_value"] = actionUser["typeValue"]
                    statusDetailsToSave["${prefix}_zUpDateTime"] = actionDateTime

                    // Set final zStatus based on original request and final action
                    when (originalRequestType) {
                        "MAINTENANCE", "HOUSEKEEPING" -> {
                            // MAINTENANCE or HOUSEKEEPING with CONFIRMATION gives COMPLETED;
                            // DISCHARGE or ADMISSION with READY or VACANT gives ACTIVE; other
                            // pairs leave the stored zStatus untouched by the merge.
                            if (finalResponseTypeValue == "CONFIRMATION") {
                                statusDetailsToSave["zStatus"] = "COMPLETED"
                            }
                        }

                        "DISCHARGE", "ADMISSION" -> {
                            if (finalResponseTypeValue == "READY" || finalResponseTypeValue == "VACANT") {
                                statusDetailsToSave["zStatus"] = "ACTIVE"
                            }
                        }
                    }

                    // Checked after the request-type rules, so a cancellation sets CANCELLED
                    // whatever the request type.
                    if (finalResponseTypeValue == "CANCELLATION") {
                        statusDetailsToSave["zStatus"] = "CANCELLED"
                    }


                    // Merges into the request document, so fields not in this map keep their
                    // current values.
                    db.collection("request").document(requestKey).set(statusDetailsToSave, SetOptions.merge()).await()
                    Log.i(TAG, "Main 'request' document updated successfully.")
                }

                // ---
                // STEP 9: DELETE THE ORIGINAL SOURCE DOCUMENT
                // ---
                // A move onto the collection it came from has just merged the document into
                // itself, so there is nothing to delete.
                if (sourceDocRef != db.collection(destinationCollection).document(documentId)) {
                    // Runs only after the copy, log and request update have succeeded; any earlier
                    // failure leaves the source document in place.
                    sourceDocRef.delete().await()
                }

                // ---
                // STEP 10: CREATE PHOTO UPLOAD TASK
                // ---
                if (imageUriStrings.isNotEmpty()) {
                    // Points at the log document and its imageUrisPhoto field, and the server
                    // fills the timestamp when it writes the document.
                    val uploadTaskData = hashMapOf(
                        "imageUris" to imageUriStrings, // Use the same list of URIs
                        "collection" to "request_log",
                        "document" to currentRequestLogKey,
                        "field" to "imageUrisPhoto",
                        "serverTimestamp" to FieldValue.serverTimestamp(),
                        "userKey" to actionUser["key"]
                    )
                    // Created only when photos were picked; the log entry already holds the local
                    // URI strings.
                    db.collection("userPhotoUploadTasks").add(uploadTaskData).await()
                    Log.i(TAG, "Photo upload task created.")
                }

                // Final success message
                _uiMessageEvent.emit("SAVED")

            } catch (e: Exception) {
                // Any exception from the Firestore calls lands here, and steps after the failing
                // one do not run.
                Log.e(TAG, "An error occurred during the save process", e)
                _uiMessageEvent.emit("Error saving data: ${e.message}")

            } finally {
                // Always stop loading
                _isLoading.value = false
                Log.d(TAG, "Process finished.")
            }
        }
    }

    // Holds the key and label used for a bypass response
    data class BypassDetails(val key: String, val label: String)

    /**
     * The key must equal the saved requestKey; a blank or different key gets the error message and
     * starts no load.
     */
    fun loadRequestDataForm(requestKey: String) {
        if (requestKey.isBlank() || requestKey != this.requestKey.value) {
            _uiMessageEvent.emit("Error: Request ID for Loading cannot be blank.")
            return
        }
        /**
         * Set before launching, and cleared in the finally block whether the read succeeds or
         * fails.
         */
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val documentSnapshot = requestCollectionRef
                    .document(requestKey)
                    .get(Source.DEFAULT)
                    .await()

                if (documentSnapshot.exists()) {
                    // An existing document that cannot be mapped to RequestPrimary leaves the
                    // previous value in _requestPrimary.
                    val requestData = documentSnapshot.toObject(RequestPrimary::class.java)
                    if (requestData != null) {
                        _requestPrimary.value = requestData
                        _uiMessageEvent.emit("Request data loaded successfully.")
                    } else {
                        _uiMessageEvent.emit("Error: Could not parse Request data from Firestore.")
                    }
                } else {
                    _uiMessageEvent.emit("Request with ID '$requestKey' not found.")
                }

            } catch (e: Exception) {
                _uiMessageEvent.emit("Error Loading data: ${e.localizedMessage ?: "Unknown error"}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Writes empty strings, not null, to the user and response fields; the routing keys, response
     * type value, photo list and options are left unchanged.
     */
    fun clearRequestDataForm() {
        // --- General Request ---
        zStamp.value = ""
        zDate.value = ""

        // === Request Data ===
        user_type_value.value = ""
        user_type_label.value = ""
        user_typeKey.value = ""
        user_fullName.value = ""

        response_type_notificationMessage.value = ""
        response_type_label.value = ""
        response_type_hex.value = ""
        response_typeKey.value = ""
        response_remarks.value = ""
        response_label.value = ""
        responseKey.value = ""
    }

    /**
     * Only documentName is checked; the result goes to _accessData and any problem to
     * _accessError, not to the message event.
     */
    fun fetchAccessDocument(collectionName: String, documentName: String) {
        if (documentName.isBlank()) {
            _accessError.value = "Document name cannot be blank."
            return
        }

        // Clears the previous error before the read, so an error shown afterwards always belongs
        // to this fetch.
        _isFetchingAccess.value = true
        _accessError.value = null

        viewModelScope.launch {
            try {
                val documentSnapshot = db
                    .collection(collectionName)
                    .document(documentName)
                    .get(Source.DEFAULT)
                    .await()

                if (documentSnapshot.exists()) {
                    // A found document replaces the whole map; on an exception the previous map is
                    // kept.
                    _accessData.value = documentSnapshot.data
                } else {
                    _accessData.value = null
                    _accessError.value = "Access document not found."
                }
            } catch (e: Exception) {
                _accessError.value = "Error fetching access document: ${e.message}"
            } finally {
                _isFetchingAccess.value = false
            }
        }
    }

    /**
     * A blank key clears the profile and sets the error without touching Firestore.
     */
    fun loadRequestDataProfileData(requestKey: String) {
        if (requestKey.isBlank()) {
            _errorMessages.value = "requestKey key is missing."
            _requestDataProfile.value = null
            return
        }

        // Set synchronously on the calling thread, while the coroutine below reports through
        // postValue.
        _isLoading.value = true
        _errorMessages.value = null

        viewModelScope.launch {
            try {
                val documentSnapshot = db
                    .collection("request")
                    .document(requestKey)
                    .get(Source.DEFAULT)
                    .await()

                if (documentSnapshot.exists()) {
                    // The document id is copied into requestKey after mapping, since a field
                    // mapped from the document body need not match the id.
                    val profile = documentSnapshot
                        .toObject(RequestDataProfile::class.java)
                        ?.apply {
                            this.requestKey = documentSnapshot.id
                        }

                    // postValue lets observers receive the result on the main thread; a null
                    // profile is posted too, so observers see the failure as well as the error
                    // text.
                    _requestDataProfile.postValue(profile)

                    if (profile == null) {
                        _errorMessages.postValue("Request Data Profile could not be parsed.")
                    }
                } else {
                    _requestDataProfile.postValue(null)
                    _errorMessages.postValue("Request Data Profile not found.")
                }

            } catch (exception: Exception) {
                Log.e(
                    TAG,
                    "Error loading Request Data Profile data",
                    exception
                )
                _requestDataProfile.postValue(null)
                _errorMessages.postValue(
                    "Error loading data: ${exception.message}"
                )

            } finally {
                // Posted rather than set, so it arrives after the values posted above.
                _isLoading.postValue(false)
            }
        }
    }
}
