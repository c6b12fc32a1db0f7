/*
 * Loads one request document from Firestore by key and exposes it through LiveData, along with
 * loading and error state; it can also fetch a raw document from any named collection as a field
 * map for access control. Each load first sets its loading flag and clears its error directly on
 * the calling thread. It then runs the Firestore read in viewModelScope and posts the result.
 * Finally it posts the flag back to false, whether the read succeeded or failed. The type getters
 * read whatever profile was last posted, so they return null until a load has delivered one.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.evberix.rbmsv3.ui.request.data.ui.main.RequestDataProfile
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class RequestDataProfileFragmentViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "RequestDataProfileFragmentViewModel"

        /**
         * Collection searched by loadRequestDataProfileData; the request key is used as the
         * document id within it.
         */
        private const val REQUEST_DATA_PROFILE_COLLECTION = "request"
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _errorMessages = MutableLiveData<String?>()
    val errorMessages: LiveData<String?> get() = _errorMessages

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    private val _requestDataProfile = MutableLiveData<RequestDataProfile?>()
    val requestDataProfile: LiveData<RequestDataProfile?> get() = _requestDataProfile

    private val _requestDataProfiles = MutableLiveData<Any?>()
    private val requestDataProfiles: LiveData<Any?> get() = _requestDataProfiles

    private val _isLoadingResponseTypeButtons = MutableLiveData<Any?>()
    private val isLoadingResponseTypeButtons: LiveData<Any?> get() = _isLoadingResponseTypeButtons

    private val _responseTypeButtonError = MutableLiveData<Any?>()
    private val responseTypeButtonError: LiveData<Any?> get() = _responseTypeButtonError

    private val _responseTypeButtonStates = MutableLiveData<Any?>()
    private val responseTypeButtonStates: LiveData<Any?> get() = _responseTypeButtonStates

    private val _documentFieldsList = MutableLiveData<Any?>()
    private val documentFieldsList: LiveData<Any?> get() = _documentFieldsList

    private val _isLoadingDocumentFields = MutableLiveData<Boolean>()
    val isLoadingDocumentFields: LiveData<Boolean> get() = _isLoadingDocumentFields

    private val _documentFieldsError = MutableLiveData<String?>()
    val documentFieldsError: LiveData<String?> get() = _documentFieldsError


    // LiveData for access control fetching
    private val _isFetchingAccess = MutableLiveData<Boolean>()
    val isFetchingAccess: LiveData<Boolean> get() = _isFetchingAccess

    /**
     * Holds the field map of the last fetched access document, or null after a missing document or
     * a failure; the previous map stays visible until the next fetch finishes.
     */
    private val _accessData = MutableLiveData<Map<String, Any>?>()
    val accessData: LiveData<Map<String, Any>?> get() = _accessData

    private val _accessError = MutableLiveData<String?>()
    val accessError: LiveData<String?> get() = _accessError

    fun loadRequestDataProfileData(requestKey: String) {
        // A blank key is rejected before any query, and the profile is cleared; because this uses
        // setValue, the call must come from the main thread.
        if (requestKey.isBlank()) {
            _errorMessages.value = "requestKey key is missing."
            _requestDataProfile.value = null
            return
        }
        // Set synchronously so observers see loading at once, before the coroutine posts any
        // result.
        _isLoading.value = true
        _errorMessages.value = null

        viewModelScope.launch {
            try {
                val documentSnapshot = db.collection(REQUEST_DATA_PROFILE_COLLECTION)
                    .document(requestKey)
                    .get(Source.DEFAULT).await()

                if (documentSnapshot.exists()) {
                    // toObject returns null if the snapshot cannot produce an object, which is why
                    // the key assignment uses a safe call.
                    val profile = documentSnapshot.toObject(RequestDataProfile::class.java)
                    // Copies the document id onto the profile, so it carries the key it was loaded
                    // by.
                    profile?.requestKey = documentSnapshot.id
                    // Posted even when null so observers drop any earlier profile; the parse error
                    // message is added just after.
                    _requestDataProfile.postValue(profile)
                    if (profile == null) {
                        _errorMessages.postValue("Request Data Profile could not be parsed.")
                    }
                } else {
                    _requestDataProfile.postValue(null)
                    _errorMessages.postValue("Request Data Profile not found.")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading Request Data Profile data", e)
                _requestDataProfile.postValue(null)
                _errorMessages.postValue("Error loading data: ${e.message}")
            } finally {
                // Runs on every path, so the loading flag never stays true after a completed or
                // failed read.
                _isLoading.postValue(false)
            }
        }
    }

    /**
     * Fetches a document from a specified collection with the given document name.
     */
    fun fetchAccessDocument(collectionName: String, documentName: String) {
        // A blank name sets only the error; isFetchingAccess and accessData are left untouched.
        if (documentName.isBlank()) {
            _accessError.value = "Document name cannot be blank."
            return
        }

        _isFetchingAccess.value = true
        _accessError.value = null

        viewModelScope.launch {
            try {
                Log.d(TAG, "Fetching document: $collectionName/$documentName")
                val documentSnapshot = db.collection(collectionName)
                    .document(documentName)
                    .get(Source.DEFAULT)
                    .await()

                if (documentSnapshot.exists()) {
                    // Posts the document's fields as a map keyed by field name.
                    _accessData.postValue(documentSnapshot.data)
                    Log.i(TAG, "Successfully fetched $collectionName/$documentName")
                } else {
                    _accessError.postValue("Document '$documentName' not found in $collectionName.")
                    _accessData.postValue(null)
                    Log.w(TAG, "Document not found: $collectionName/$documentName")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error fetching $collectionName/$documentName", e)
                _accessError.postValue("Error: ${e.message}")
                _accessData.postValue(null)
            } finally {
                _isFetchingAccess.postValue(false)
            }
        }
    }

    /**
     * Reads the current LiveData value without waiting, so it is null while a load is pending or
     * after a failed load.
     */
    val currentResponseTypeValue: String? get() {
        return _requestDataProfile.value?.response_type_value
    }

    val currentRequestTypeValue: String? get() {
        return _requestDataProfile.value?.request_type_value
    }

    fun clearDocumentFieldsError() {
        _documentFieldsError.value = null
    }
}
