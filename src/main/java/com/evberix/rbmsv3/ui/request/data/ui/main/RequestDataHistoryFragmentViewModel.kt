/*
 * Loads the history entries for one request key from the Firestore "request_log" collection,
 * oldest first by zStamp, and exposes them to a fragment as LiveData together with a loading flag
 * and an error message. The fragment calls loadRequestDataHistoryData with a key. The method sets
 * the loading flag and clears the error on the main thread, then runs the query in viewModelScope.
 * Each outcome is written to requestDataHistorys: a list, an empty list, or null when the query
 * itself failed.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.evberix.rbmsv3.ui.request.ui.main.RequestSummary as RequestDataHistory
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class RequestDataHistoryFragmentViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Holds no value until the first load with a non-blank key, so observers see nothing before
     * then.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _errorMessages = MutableLiveData<String?>()
    val errorMessages: LiveData<String?> get() = _errorMessages

    private val db = FirebaseFirestore.getInstance()

    private val _requestDataHistorys = MutableLiveData<List<RequestDataHistory>?>()
    val requestDataHistorys: LiveData<List<RequestDataHistory>?> get() = _requestDataHistorys

    fun loadRequestDataHistoryData(requestKey: String) {
        // A blank key returns early without touching isLoading, and publishes an empty list rather
        // than null.
        if (requestKey.isBlank()) {
            _errorMessages.value = "requestKey key is missing."
            _requestDataHistorys.value = emptyList()
            return
        }

        _isLoading.value = true
        _errorMessages.value = null

        viewModelScope.launch {
            try {
                Log.d(TAG, "Loading history for requestKey: $requestKey")
                // An equality filter on requestKey combined with orderBy on zStamp needs a
                // matching composite index in Firestore; without one the query throws and falls
                // into the catch below.
                val querySnapshot = db.collection("request_log")
                    .whereEqualTo("requestKey", requestKey)
                    .orderBy("zStamp", Query.Direction.ASCENDING)
                    .get(Source.DEFAULT)
                    .await()

                if (querySnapshot.isEmpty) {
                    Log.w(TAG, "No history documents found for requestKey: $requestKey")
                    _requestDataHistorys.postValue(emptyList())
                } else {
                    // Convert documents to a list of RequestDataHistory, keeping the document ID
                    val historyList = querySnapshot.mapNotNull { document ->
                        try {
                            // The document's own id overrides any id field it stored; documents
                            // that fail to map are logged and dropped by mapNotNull, so one bad
                            // entry does not fail the whole list.
                            document.toObject(RequestDataHistory::class.java)?.copy(id = document.id)
                        } catch (e: Exception) {
                            Log.e(TAG, "Failed to parse history document: ${document.id}", e)
                            null
                        }
                    }
                    _requestDataHistorys.postValue(historyList)
                    Log.i(TAG, "Successfully fetched ${historyList.size} history documents.")
                }

            } catch (e: Exception) {
                Log.e(TAG, "Error loading Request Data History data", e)
                // Null, unlike the empty list above, lets observers tell a failed query from a
                // request with no history.
                _requestDataHistorys.postValue(null) // Indicate failure
                _errorMessages.postValue("Error loading history: ${e.message}")
            } finally {
                // Runs on success and failure alike, so the loading flag is always cleared. It is set
                // at once, so it is already off when the posted list reaches the fragment.
                _isLoading.value = false
            }
        }
    }

    companion object {
        private const val TAG = "RequestDataHistoryFragmentViewModel"
    }

}
