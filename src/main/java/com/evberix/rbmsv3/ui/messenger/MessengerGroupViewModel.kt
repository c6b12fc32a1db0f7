/*
 * Keeps a live, sorted list of the messenger groups the user may open, read from the Firestore
 * "messengerGroup" collection by the document IDs stored in GlobalUserTypePrefs.
 * listenToMessengerGroups runs once at construction and may be called again. It compares a hash of
 * the ID list, replaces the old snapshot listener, then turns each snapshot into
 * MessengerGroupItem objects. Callers watch the messengerGroups, isLoading and error LiveData.
 * onCleared removes the listener so no updates arrive after the ViewModel is gone.
 */
package com.evberix.rbmsv3.ui.messenger

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.Date

class MessengerGroupViewModel(application: Application) : AndroidViewModel(application) {

    private val db: FirebaseFirestore = Firebase.firestore

    private val _messengerGroups = MutableLiveData<List<MessengerGroupItem>>()
    val messengerGroups: LiveData<List<MessengerGroupItem>> = _messengerGroups

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * Holds at most one registration, because every path that adds one first clears the list.
     */
    private val activeListeners = mutableListOf<ListenerRegistration>()
    /**
     * Zero means nothing is being listened to, since clearActiveListeners resets it.
     */
    private var currentListeningGroupKeysHash: Int = 0 // To avoid re-listening if the set of IDs is the same

    companion object {
        private const val TAG = "MessengerGroupVM"
    }

    init {
        // Starts listening as soon as the ViewModel exists, so the first observer may already see
        // loading set to true.
        listenToMessengerGroups()
    }

    fun listenToMessengerGroups() {
        _isLoading.value = true
        _error.value = null

        val userAccessibleGroupKeysFromPrefs: List<String> = GlobalUserTypePrefs.messengerGroup("MESSENGER_GROUP")

        val newKeysHash = userAccessibleGroupKeysFromPrefs.hashCode()
        // The listener must also still exist: after an empty key list the hash is stored but no
        // listener is added, so a later call with the same empty list runs through again and posts
        // an empty list again.
        if (currentListeningGroupKeysHash == newKeysHash && activeListeners.isNotEmpty()) {
            Log.d(TAG, "Already listening to the same set of group document IDs.")
            _isLoading.value = _messengerGroups.value == null // If data is already there, stop loading
            return
        }

        // Must run before the hash is stored, because clearing resets the hash to 0.
        clearActiveListeners()
        currentListeningGroupKeysHash = newKeysHash

        if (userAccessibleGroupKeysFromPrefs.isEmpty()) {
            Log.w(TAG, "No messenger group document IDs accessible to the user.")
            _isLoading.value = false
            // An empty list, not null, so observers can tell "no groups" apart from "not loaded
            // yet".
            _messengerGroups.value = emptyList()
            return
        }

        // Only the first 30 document IDs are queried.
        val documentIDsToQuery = if (userAccessibleGroupKeysFromPrefs.size > 30) {
            // With 35 keys, 30 are queried and the last 5 never appear in the list.
            userAccessibleGroupKeysFromPrefs.take(30)
        } else {
            userAccessibleGroupKeysFromPrefs
        }
        Log.d(TAG, "Setting up snapshot listener for ${documentIDsToQuery.size} document IDs.")
        val groupsCollection = db.collection("messengerGroup")

        // The IDs from GlobalUserTypePrefs are used as document IDs.
        val listener = groupsCollection
            .whereIn(FieldPath.documentId(), documentIDsToQuery) // Query by Document ID directly
            .addSnapshotListener { snapshots, e ->
                if (e != null) {
                    Log.e(TAG, "Error listening to messenger groups by document ID", e)
                    // The error stays set until a later snapshot arrives without error, which
                    // clears it below.
                    _error.postValue("Failed to load groups: ${e.localizedMessage}")
                    _isLoading.postValue(false)
                    return@addSnapshotListener
                }

                if (snapshots != null) {
                    val groupsList = snapshots.documents.mapNotNull { doc ->
                        try {
                            // Manual timestamp conversion
                            val timestampValue = doc.get("lastMessageTimestamp")
                            val convertedTimestamp = when {
                                timestampValue is Timestamp -> timestampValue.toDate()
                                timestampValue is Date -> timestampValue
                                timestampValue is Number -> Date(timestampValue.toLong()) // Assuming milliseconds
                                timestampValue is String -> {
                                    // Handle common string representations of Firebase Timestamps
                                    timestampValue.toLongOrNull()?.let { Date(it) }
                                        ?: try {
                                            // Try parsing Firebase Timestamp JSON format
                                            if (timestampValue.contains("_seconds")) {
                                                // For a string like
                                                // {"_seconds":12,"_nanoseconds":0}, seconds is 12
                                                // and nanos is 0, giving a Date 12 s after the
                                                // epoch. A missing part falls back to 0.
                                                val seconds = timestampValue.substringAfter("_seconds\":").substringBefore(",").trim().toLongOrNull() ?: 0L
                                                val nanos = timestampValue.substringAfter("_nanoseconds\":").substringBefore("}").trim().toIntOrNull() ?: 0
                                                Timestamp(seconds, nanos).toDate()
                                            } else null
                                        } catch (e: Exception) { null }
                                }
                                else -> null
                            }
                            
                            MessengerGroupItem(
                                messengerGroupKey = doc.getString("messengerGroupKey") ?: doc.id, // Get the key from field, or use doc.id as fallback
                                messengerGroupLabel = doc.getString("messengerGroupLabel") ?: "",
                                messengerGroupIcon = doc.getString("messengerGroupIcon") ?: "",
                                userChatName = doc.getString("user_chatName") ?: "",
                                messengerMessage = doc.get("messengerMessage")?.toString() ?: "",
                                messengerDateTime = doc.getString("messengerDateTime") ?: "",
                                lastMessageTimestamp = convertedTimestamp,
                                userSeen = (doc.get("user_seen") as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
                                zStatus = doc.getString("zStatus") ?: "ACTIVE"
                            )
                        } catch (ex: Exception) {
                            Log.e(TAG, "Error parsing document ${doc.id}", ex)
                            // Returning null drops only this document; the rest of the snapshot is
                            // still posted.
                            null
                        }
                    }
                    // Sort the list by most recent activity.
                    val sortedGroupsList = groupsList.sortedByDescending {
                        // Kotlin orders null below any Date, so groups with no readable timestamp
                        // end up last.
                        it.lastMessageTimestamp
                    }
                    _messengerGroups.postValue(sortedGroupsList)
                    Log.d(TAG, "Snapshot update by document ID: ${groupsList.size} messenger groups.")
                }
                // Stop loading after first snapshot, at once, so it is already off when the
                // posted list reaches the screen.
                if (_isLoading.value == true) {
                    _isLoading.value = false
                }
                // Only a snapshot with data clears an earlier error, and only if one is set.
                if (_error.value != null && snapshots != null) {
                    _error.postValue(null)
                }
            }
        activeListeners.add(listener)
    }

    private fun clearActiveListeners() {
        activeListeners.forEach { it.remove() }
        // Clearing after remove() means a later call starts from an empty list, so old
        // registrations are not kept around.
        activeListeners.clear()
        currentListeningGroupKeysHash = 0
    }

    override fun onCleared() {
        super.onCleared()
        // Removing the registrations stops Firestore from calling a listener that posts into a
        // ViewModel that has been cleared.
        clearActiveListeners()
    }
}
