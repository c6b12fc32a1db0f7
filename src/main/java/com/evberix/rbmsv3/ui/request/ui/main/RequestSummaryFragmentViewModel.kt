/*
 * Loads the current day's `request_log` entries from Firestore for one response type value and
 * exposes them to a fragment as LiveData. The caller invokes `loadRequestSummaryData`. Blank input
 * is answered at once with an error and an empty list. Otherwise a coroutine builds local-day
 * bounds as formatted strings, runs a filtered and ordered query, maps each document to a
 * `RequestSummary` carrying its id, and posts the list. A failure posts a null list together with
 * an error text.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RequestSummaryFragmentViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * True from the start of a query until its coroutine finishes, whether it succeeds or fails.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    /**
     * Cleared to null at the start of each query; it then holds either the missing-input text or
     * the exception message.
     */
    private val _errorMessages = MutableLiveData<String?>()
    val errorMessages: LiveData<String?> = _errorMessages

    private val db = FirebaseFirestore.getInstance()

    private val _requestSummary = MutableLiveData<RequestSummary?>()
    private val requestSummary: LiveData<RequestSummary?> = _requestSummary

    /**
     * Has three outcomes: an empty list for blank input or no matches, a filled list, or null
     * after a failed query.
     */
    private val _requestSummarys = MutableLiveData<List<RequestSummary>?>()
    val requestSummarys: LiveData<List<RequestSummary>?> = _requestSummarys

    fun loadRequestSummaryData(response_typeValue: String) {
        // `isBlank` rejects both "" and "   ". The synchronous `.value` writes here mean the call
        // must run on the main thread.
        if (response_typeValue.isBlank()) {
            _errorMessages.value = "response_typeValue is missing."
            _requestSummarys.value = emptyList() // Return empty list if no value
            return
        }

        _isLoading.value = true
        _errorMessages.value = null

        viewModelScope.launch {
            try {
                // Uses the device's default time zone, so a call at 14:30 yields 00:00:00.000 of
                // that same local day.
                val startOfToday = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                // Start of the next day, used as the exclusive upper bound
                val startOfTomorrow = Calendar.getInstance().apply {
                    // Adding the day before zeroing the time lets Calendar roll over month and
                    // year ends, such as the last day of a year into the first of the next.
                    add(Calendar.DAY_OF_YEAR, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }

                // Format dates into the ISO 8601 string format with space separator. Locale.US
                // keeps the digits ASCII in every language, as the response form writes them.
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                // The bounds are strings, so Firestore compares them lexicographically.
                // Fixed-width, zero-padded fields make that order match time order, as long as
                // stored values use the same format.
                val startOfDayString = formatter.format(startOfToday.time)
                val endOfDayString = formatter.format(startOfTomorrow.time)

                Log.d("RequestSummaryFragmentViewModel", "Querying 'request_log' for response_type_value: '$response_typeValue' and zUpDateTime range: >=$startOfDayString to <$endOfDayString")

                // Firestore needs a composite index for an equality filter on one field plus a
                // range and orderBy on another. `Source.DEFAULT` reads from the server and falls
                // back to cache when offline.
                val querySnapshot = db.collection("request_log")
                    .whereEqualTo("response_type_value", response_typeValue)
                    .whereGreaterThanOrEqualTo("zUpDateTime", startOfDayString)
                    .whereLessThan("zUpDateTime", endOfDayString)
                    .orderBy("zUpDateTime", Query.Direction.ASCENDING)
                    .get(Source.DEFAULT)
                    .await()

                if (querySnapshot.isEmpty) {
                    Log.w("RequestSummaryFragmentViewModel", "No documents found in 'request_log' for the given criteria.")
                    _requestSummarys.postValue(emptyList()) // Post empty list
                } else {
                    // Documents that fail to convert or convert to null are dropped, so the logged
                    // count can be below the snapshot size.
                    val summaryList = querySnapshot.documents.mapNotNull { doc ->
                        try {
                            // Map each 'request_log' document to a RequestSummary carrying its document id
                            doc.toObject(RequestSummary::class.java)?.copy(id = doc.id)
                        } catch (e: Exception) {
                            Log.e("RequestSummaryFragmentViewModel", "Failed to parse document ${doc.id}", e)
                            null
                        }
                    }
                    _requestSummarys.postValue(summaryList) // Post the list
                    Log.i("RequestSummaryFragmentViewModel", "Successfully fetched ${summaryList.size} documents.")
                }
            } catch (e: Exception) {
                Log.e("RequestSummaryFragmentViewModel", "Error loading Request Summary data from 'request_log'", e)
                // Null, rather than an empty list, lets observers tell a failure apart from no
                // results.
                _requestSummarys.postValue(null)
                _errorMessages.postValue("Error loading data: ${e.message}")
            } finally {
                // Loading is cleared on both success and failure, at once, so it is already off
                // when the posted list reaches the fragment.
                _isLoading.value = false
            }
        }
    }
    companion object
}
