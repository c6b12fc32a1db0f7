/*
 * Exposes the main screen's Firestore-backed state as LiveData. Four real-time snapshot listeners
 * watch one fixed settings document, an access document per user type, a count summary document
 * per user type, and a user document per key. One-shot coroutine calls load the active response
 * types and write the signed-in user's device id and last-login time. Each listen method keeps its
 * ListenerRegistration, and where keyed the key it watches, so a repeat call for the same key
 * returns early and a call with a new key removes the old listener first. On a listener error the
 * matching remove method clears that state so the next listen call reattaches, and onCleared
 * removes all four.
 */
package com.evberix.rbmsv3

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.ktx.Firebase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Built by a ViewModel factory that supplies both the Application and a SavedStateHandle; the
 * Firestore and Auth instances are taken once, at construction, from the default Firebase app.
 */
class MainActivityViewModel(application: Application, private val savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    /**
     * Set to true synchronously by listenToMainData and back to false by the first snapshot or
     * error that listener delivers.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isUpdatingDeviceId = MutableLiveData<Boolean>()
    val isUpdatingDeviceId: LiveData<Boolean> = _isUpdatingDeviceId

    /**
     * One error channel shared by every operation; the last write wins, so a message from one
     * operation can replace another's before an observer sees it.
     */
    private val _errorMessages = MutableLiveData<String?>()
    val errorMessages: LiveData<String?> = _errorMessages

    /**
     * Starts as null until an update is attempted; after that the code writes only true or false.
     */
    private val _deviceIdUpdateSuccess = MutableLiveData<Boolean?>()
    val deviceIdUpdateSuccess: LiveData<Boolean?> = _deviceIdUpdateSuccess

    private val _isUpdatingLastLogin = MutableLiveData<Boolean>()
    private val isUpdatingLastLogin: LiveData<Boolean> = _isUpdatingLastLogin

    private val _lastLoginUpdateSuccess = MutableLiveData<Boolean?>()
    private val lastLoginUpdateSuccess: LiveData<Boolean?> = _lastLoginUpdateSuccess

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val auth: FirebaseAuth = Firebase.auth

    private val _main = MutableLiveData<Main?>()
    val main: LiveData<Main?> = _main

    private val _isPermissionsLoading = MutableLiveData<Boolean>()
    private val isPermissionsLoading: LiveData<Boolean> = _isPermissionsLoading

    private val _permissionsLoadedUserTypeKey = MutableLiveData<String?>()
    private val permissionsLoadedUserTypeKey: LiveData<String?> = _permissionsLoadedUserTypeKey

    /**
     * The duplicate check in listenToMainData needs both this and currentListeningUserKey, and
     * removeUserDocumentListener resets them together.
     */
    private var userDocumentListener: ListenerRegistration? = null
    private var currentListeningUserKey: String? = null

    private val _appSettings = MutableLiveData<AppSettings?>()
    val appSettings: LiveData<AppSettings?> = _appSettings

    private val _isAppSettingsLoading = MutableLiveData<Boolean>()
    val isAppSettingsLoading: LiveData<Boolean> = _isAppSettingsLoading
    private var appSettingsListener: ListenerRegistration? = null
    /**
     * Fixed id of the single document read from the "setting" collection.
     */
    private val specificSettingsDocumentId = "E3E2E15A"

    private val _responseTypes = MutableLiveData<List<ResponseType>?>()
    val responseTypes: LiveData<List<ResponseType>?> = _responseTypes

    private val _isResponseTypesLoading = MutableLiveData<Boolean>()
    val isResponseTypesLoading: LiveData<Boolean> = _isResponseTypesLoading

    /**
     * Raw field map of the ACCESS_MENU document for the current user type; it is not mapped to a
     * typed object.
     */
    private val _userAccessData = MutableLiveData<Map<String, Any>?>()
    val userAccessData: LiveData<Map<String, Any>?> = _userAccessData

    private val _isUserAccessLoading = MutableLiveData<Boolean>()
    val isUserAccessLoading: LiveData<Boolean> = _isUserAccessLoading

    private var userAccessListener: ListenerRegistration? = null
    /**
     * Reset to null by removeUserAccessListener, so a call for the same type after an
     * error-triggered removal attaches a fresh listener.
     */
    private var currentListeningUserType: String? = null

    /**
     * Raw field map of the SUMMARY document in the COUNT_ collection for the watched user type.
     */
    private val _userCountData = MutableLiveData<Map<String, Any>?>()
    val userCountData: LiveData<Map<String, Any>?> = _userCountData

    private var userCountListener: ListenerRegistration? = null
    private var currentListeningCountUserType: String? = null

    /**
     * Not keyed: the only duplicate guard is a non-null registration, so a call after
     * removeAppSettingsListener reattaches.
     */
    fun listenToAppSettings() {
        // Prevent duplicate listeners for the same document
        if (appSettingsListener != null) {
            Log.d("MainActivityViewModel", "Already listening to app settings.")
            return
        }

        // The first snapshot, from cache or server, or an error turns this off again inside the
        // callback.
        _isAppSettingsLoading.value = true
        _errorMessages.value = null // Clear previous errors

        val settingsDocRef = db.collection("setting").document(specificSettingsDocumentId)

        appSettingsListener = settingsDocRef.addSnapshotListener { documentSnapshot, firebaseFirestoreException ->
            _isAppSettingsLoading.postValue(false) // Stop loading indicator

            if (firebaseFirestoreException != null) {
                Log.e("MainActivityViewModel", "Listen failed for app settings $specificSettingsDocumentId", firebaseFirestoreException)
                _errorMessages.postValue("Error listening to app settings: ${firebaseFirestoreException.message}")
                _appSettings.postValue(null) // Post null on error
                // A listener that reported an error gets no more events, so it is dropped and the
                // next listenToAppSettings attaches a new one.
                removeAppSettingsListener()
                return@addSnapshotListener
            }

            // A missing document posts null and an error but keeps the listener, so a document
            // created later is delivered on the next event.
            if (documentSnapshot != null && documentSnapshot.exists()) {
                try {
                    // When toObject returns null the apply block is skipped and null is posted,
                    // which the check below reports as a parse failure.
                    val settings = documentSnapshot.toObject(AppSettings::class.java)?.apply {
                        // Manually assign the ID after object creation
                        this.settingKey = documentSnapshot.id
                    }
                    // Post the updated settings
                    _appSettings.postValue(settings)
                    if (settings == null) {
                        _errorMessages.postValue("App settings data could not be parsed.")
                        Log.w("MainActivityViewModel", "App settings $specificSettingsDocumentId parsed to null.")
                    } else {
                        Log.d("MainActivityViewModel", "Real-time update for app settings $specificSettingsDocumentId. App Version: ${settings.appVersion}")
                    }
                } catch (e: Exception) {
                    Log.e("MainActivityViewModel", "Error parsing AppSettings object for $specificSettingsDocumentId", e)
                    _errorMessages.postValue("Error processing app settings data: ${e.message}")
                    _appSettings.postValue(null) // Post null on parsing error
                }
            } else {
                // Document doesn't exist or was deleted
                _appSettings.postValue(null)
                _errorMessages.postValue("App settings document '$specificSettingsDocumentId' not found or was deleted.")
                Log.d("MainActivityViewModel", "App settings document $specificSettingsDocumentId does not exist or was deleted.")
            }
        }
        Log.d("MainActivityViewModel", "Attached snapshot listener for app settings: $specificSettingsDocumentId")
    }

    /**
     * With nothing attached this only nulls the field and logs, which lets onCleared and the error
     * path call it unconditionally.
     */
    fun removeAppSettingsListener() {
        appSettingsListener?.remove()
        appSettingsListener = null
        Log.d("MainActivityViewModel", "Removed app settings listener.")
    }

    /**
     * A blank type sets the error synchronously and leaves any listener that is already attached
     * in place.
     */
    fun listenToUserAccess(userType: String) {
        if (userType.isBlank()) {
            _errorMessages.value = "Access type cannot be blank."
            return
        }

        // Matches only while a listener is live; an error-removed listener has already nulled the
        // key, so the same type attaches again.
        if (currentListeningUserType == userType && userAccessListener != null) {
            Log.d("MainActivityViewModel", "Already listening to user access for: $userType")
            return
        }

        // Must run before the key is stored, because removal resets currentListeningUserType to
        // null.
        removeUserAccessListener()
        currentListeningUserType = userType
        _isUserAccessLoading.value = true
        _errorMessages.value = null

        val docRef = db.collection("ACCESS_MENU").document(userType)

        // The callback runs for the cached copy first when one exists and then for server changes,
        // as the isFromCache log shows.
        userAccessListener = docRef.addSnapshotListener { snapshot, error ->
            _isUserAccessLoading.postValue(false)

            if (error != null) {
                Log.e("MainActivityViewModel", "Listen failed for ACCESS_MENU/$userType", error)
                // Only show error if we have absolutely no old data
                if (_userAccessData.value == null) {
                    _errorMessages.postValue("Error fetching access rules: ${error.message}")
                }
                removeUserAccessListener()
                return@addSnapshotListener
            }

            if (snapshot != null && snapshot.exists()) {
                _userAccessData.postValue(snapshot.data)

                Log.d("MainActivityViewModel", "Real-time update for ACCESS_MENU/$userType (From Cache: ${snapshot.metadata.isFromCache})")
            } else {
                // Document missing
                _userAccessData.postValue(null)
                _errorMessages.postValue("Access document '$userType' not found.")
                Log.w("MainActivityViewModel", "Document not found: ACCESS_MENU/$userType")
            }
        }
    }

    fun removeUserAccessListener() {
        userAccessListener?.remove()
        userAccessListener = null
        currentListeningUserType = null
        Log.d("MainActivityViewModel", "Removed user access listener.")
    }

    /**
     * A blank type returns silently, with no error message and no change to any state; this
     * listener has no loading flag.
     */
    fun listenToUserCounts(userType: String) {
        if (userType.isBlank()) return
        if (currentListeningCountUserType == userType && userCountListener != null) {
            Log.d("MainActivityViewModel", "Already listening to counts for: $userType")
            return
        }

        removeUserCountListener()
        currentListeningCountUserType = userType

        // The collection name is built from the type, e.g. userType "ADMIN" gives collection
        // "COUNT_ADMIN" and document "SUMMARY".
        val collectionName = "COUNT_$userType"

        // We listen to the specific document called "SUMMARY"
        Log.d("MainActivityViewModel", "Starting real-time listener for: $collectionName/SUMMARY")

        val docRef = db.collection(collectionName).document("SUMMARY")

        // Errors and missing documents both post null and set no error message, so observers see
        // only the absence of counts.
        userCountListener = docRef.addSnapshotListener { snapshot, error ->
            if (error != null) {
                Log.e("MainActivityViewModel", "Listen failed for user counts: $collectionName", error)
                _userCountData.postValue(null)
                removeUserCountListener()
                return@addSnapshotListener
            }

            if (snapshot != null && snapshot.exists()) {
                _userCountData.postValue(snapshot.data)
                Log.d("MainActivityViewModel", "Real-time count update received for $collectionName")
            } else {
                _userCountData.postValue(null)
                Log.w("MainActivityViewModel", "Count summary document not found or empty: $collectionName")
            }
        }
    }

    fun removeUserCountListener() {
        userCountListener?.remove()
        userCountListener = null
        currentListeningCountUserType = null
        Log.d("MainActivityViewModel", "Removed user count listener.")
    }

    /**
     * There is no guard against overlapping calls; each launches its own query and the results
     * post in completion order.
     */
    fun fetchResponseTypes() {
        _isResponseTypesLoading.value = true
        _errorMessages.value = null // Clear previous errors

        viewModelScope.launch {
            try {
                // Combining an equality filter on zStatus with ordering on zOrder needs a
                // Firestore composite index; without one the get fails and the catch below posts
                // an empty list.
                val querySnapshot = db.collection("response_type")
                    .whereEqualTo("zStatus", "ACTIVE")
                    .orderBy("zOrder", Query.Direction.ASCENDING)
                    .get()
                    .await() // Suspend until data is fetched

                val types = mutableListOf<ResponseType>()
                // Documents that map to null are dropped, and the list keeps the ascending zOrder
                // order of the query.
                for (document in querySnapshot.documents) {
                    document.toObject(ResponseType::class.java)?.let {
                        types.add(it)
                    }
                }
                _responseTypes.postValue(types)
                Log.d("MainActivityViewModel", "Successfully fetched ${types.size} response types.")

            } catch (e: Exception) {
                Log.e("MainActivityViewModel", "Error fetching response types", e)
                _errorMessages.postValue("Failed to load response types: ${e.message}")
                // Failure posts an empty list rather than null, so only the error message tells it
                // apart from having no active types.
                _responseTypes.postValue(emptyList()) // Post empty list on error
            } finally {
                // Runs on success, failure and cancellation alike, so the loading flag never stays
                // on.
                _isResponseTypesLoading.postValue(false)
            }
        }
    }

    /**
     * A blank key clears the user data and loading flag and detaches any current user listener,
     * instead of only reporting an error.
     */
    fun listenToMainData(userKey: String) {
        if (userKey.isBlank()) {
            _errorMessages.value = "userKey key is missing."
            _main.value = null
            _isLoading.value = false
            removeUserDocumentListener()
            return
        }

        // Same key with a live registration returns early; unlike other entry points this method
        // does not clear _errorMessages.
        if (currentListeningUserKey == userKey && userDocumentListener != null) {
            Log.d("MainActivityViewModel", "Already listening to user: $userKey")
            return
        }

        // Removal resets currentListeningUserKey, so it has to happen before the new key is stored
        // below.
        removeUserDocumentListener() // Remove any existing listener
        currentListeningUserKey = userKey
        _isLoading.value = true

        val userDocRef = db.collection("user").document(userKey)

        // Each snapshot, cached or server, replaces _main in full; there is no merging with the
        // previous value.
        userDocumentListener = userDocRef.addSnapshotListener { snapshot, error ->
            _isLoading.postValue(false)

            if (error != null) {
                Log.e("MainActivityViewModel", "Listen failed for user $userKey", error)
                _errorMessages.postValue("Error listening to user data: ${error.message}")
                _main.postValue(null)
                removeUserDocumentListener()
                return@addSnapshotListener
            }

            if (snapshot != null && snapshot.exists()) {
                try {
                    // The document id becomes userKey, so the posted Main always carries the key
                    // it was read from.
                    val userMain = snapshot.toObject(Main::class.java)?.apply {
                        this.userKey = snapshot.id // Manually assign the user key
                    }
                    _main.postValue(userMain)
                    if (userMain == null) {
                        _errorMessages.postValue("User data could not be parsed after update.")
                    }

                    Log.d("MainActivityViewModel", "Real-time update for user $userKey: ${userMain?.user_fullName}")

                } catch (e: Exception) {
                    Log.e("MainActivityViewModel", "Error parsing Main object for user $userKey", e)
                    _errorMessages.postValue("Error processing user data: ${e.message}")
                    _main.postValue(null)
                }
            } else {
                _main.postValue(null)
                _errorMessages.postValue("User profile not found or was deleted.")
                Log.d("MainActivityViewModel", "User document $userKey does not exist or was deleted.")
            }
        }
        Log.d("MainActivityViewModel", "Attached snapshot listener for user: $userKey")
    }

    fun removeUserDocumentListener() {
        userDocumentListener?.remove()
        userDocumentListener = null
        currentListeningUserKey = null
        Log.d("MainActivityViewModel", "Removed user document listener.")
    }

    // --- Device ID Functionality ---
    fun updateUserDeviceId(newDeviceId: String) {
        // The document is picked by the signed-in user's uid, not by currentListeningUserKey;
        // without a signed-in user nothing is written and false is reported.
        val currentUser = auth.currentUser
        if (currentUser == null) {
            _errorMessages.value = "User not authenticated to update device ID."
            _deviceIdUpdateSuccess.value = false
            return
        }

        val userId = currentUser.uid
        _isUpdatingDeviceId.value = true
        _errorMessages.value = null
        // Reset to false before the write so observers see a distinct false-to-true change when it
        // succeeds.
        _deviceIdUpdateSuccess.value = false

        val userDocRef = db.collection("user").document(userId)
        val updates = hashMapOf<String, Any>(
            "user_deviceId" to newDeviceId
        )

        viewModelScope.launch {
            try {
                // Firestore update fails when the document does not exist, so a missing user
                // document ends in the catch with false and an error.
                userDocRef.update(updates).await()
                Log.d("MainActivityViewModel", "User $userId deviceId successfully updated to $newDeviceId.")
                _deviceIdUpdateSuccess.postValue(true)
            } catch (e: Exception) {
                Log.e("MainActivityViewModel", "Error updating deviceId for user $userId", e)
                _errorMessages.postValue("Failed to update device ID: ${e.message}")
                _deviceIdUpdateSuccess.postValue(false)
            } finally {
                _isUpdatingDeviceId.postValue(false)
            }
        }
    }

    // --- Helper to reset deviceId update success state ---
    fun onDeviceIdUpdateSuccessShown() {
        // Resets to false rather than null, so after this a success is indistinguishable from a
        // pending or failed update; call it once a true has been acted on.
        _deviceIdUpdateSuccess.value = false
    }

    // --- Update Last Login Functionality ---
    fun updateUserLastLogin() {
        // Same flow as updateUserDeviceId, writing a formatted UTC timestamp to user_lastLogin of
        // the signed-in user's document.
        val currentUser = auth.currentUser
        if (currentUser == null) {
            _errorMessages.value = "User not authenticated to update last login."
            _lastLoginUpdateSuccess.value = false
            return
        }

        val userId = currentUser.uid
        _isUpdatingLastLogin.value = true
        _errorMessages.value = null
        _lastLoginUpdateSuccess.value = false // Reset state

        // Format the current timestamp for the lastLogin field
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Fixing the zone to UTC and the locale to US keeps the stored text independent of device
        // settings, e.g. 9:05:03 PM UTC is always written with time part 21:05:03 in ASCII digits.
        sdf.timeZone = TimeZone.getTimeZone("UTC") // Store as UTC
        // The time comes from the device clock at call time, not from the server.
        val formattedTimestamp = sdf.format(Date())

        val userDocRef = db.collection("user").document(userId)
        val updates = hashMapOf<String, Any>(
            "user_lastLogin" to formattedTimestamp
        )

        viewModelScope.launch {
            try {
                // The timestamp was captured before launching, so a slow write still stores the
                // moment the call was made.
                userDocRef.update(updates).await()
                Log.d("MainActivityViewModel", "User $userId lastLogin successfully updated to $formattedTimestamp.")
                _lastLoginUpdateSuccess.postValue(true)
            } catch (e: Exception) {
                Log.e("MainActivityViewModel", "Error updating lastLogin for user $userId", e)
                _errorMessages.postValue("Failed to update last login: ${e.message}")
                _lastLoginUpdateSuccess.postValue(false)
            } finally {
                _isUpdatingLastLogin.postValue(false)
            }
        }
    }

    /**
     * setValue takes effect at once, but a message already queued by postValue from a callback or
     * coroutine will still arrive afterwards and replace the null.
     */
    fun clearErrorMessage() {
        _errorMessages.value = null
    }

    /**
     * viewModelScope coroutines are cancelled by the framework; the listeners are not tied to that
     * scope and must be removed here to stop further callbacks.
     */
    override fun onCleared() {
        super.onCleared()
        removeUserDocumentListener()
        removeAppSettingsListener()
        removeUserCountListener()
        removeUserAccessListener()
    }

    companion object
}
