/*
 * Keeps the floor list, the user's selected floor values, a loading flag and an error message as
 * LiveData for the floor screen. On construction it seeds the selection from GlobalFloorPrefs and
 * starts a Firestore query for floors whose zStatus is ACTIVE, ordered by zOrder. Checkbox changes
 * edit one shared in-memory set and re-post it to observers. Nothing is written back to
 * preferences until saveFloorSelection is called.
 */
package com.evberix.rbmsv3.ui.user.floor

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evberix.rbmsv3.utils.GlobalFloorPrefs
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch

class UserFloorViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "UserFloorViewModel"
    }

    private val firestore = Firebase.firestore

    private val _floors = MutableLiveData<List<UserFloorActivity.Floor>>()
    val floors: LiveData<List<UserFloorActivity.Floor>> = _floors

    private val _selectedFloorValues = MutableLiveData<MutableSet<String>>()
    val selectedFloorValues: LiveData<MutableSet<String>> = _selectedFloorValues

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    init {
        // The stored selection is read only once here, so edits made elsewhere to GlobalFloorPrefs
        // while this ViewModel lives are not picked up.
        _selectedFloorValues.value = GlobalFloorPrefs.getSelectedFloors(application).toMutableSet()
        fetchFloors()
    }

    fun fetchFloors() {
        _isLoading.value = true
        // The try only covers building and starting the query, since results arrive later in the
        // Task listeners, which report errors through the failure listener.
        viewModelScope.launch {
            try {
                firestore.collection("floor")
                    .whereEqualTo("zStatus", "ACTIVE")
                    .orderBy("zOrder", Query.Direction.ASCENDING)
                    .get()
                    .addOnSuccessListener { result ->
                        val fetchedFloors = mutableListOf<UserFloorActivity.Floor>()
                        // An empty result still falls through to post an empty list and clear the
                        // loading flag, alongside the error message.
                        if (result.isEmpty) {
                            Log.d(TAG, "No active floors found.")
                            _errorMessage.value = "No active floors found."
                        } else {
                            for (document in result) {
                                try {
                                    // A document that fails to convert is logged and skipped, so
                                    // five matching documents with one bad one yield four floors.
                                    val floor = document.toObject(UserFloorActivity.Floor::class.java)
                                    // Apply ID from document snapshot
                                    fetchedFloors.add(floor.copy(id = document.id))
                                } catch (e: Exception) {
                                    Log.e(TAG, "Error converting document to Floor object", e)
                                }
                            }
                        }
                        _floors.value = fetchedFloors
                        _isLoading.value = false
                        Log.d(TAG, "Fetched ${fetchedFloors.size} floors.")
                    }
                    .addOnFailureListener { exception ->
                        Log.w(TAG, "Error getting floors: ", exception)
                        _errorMessage.value = "Error fetching floors: ${exception.message}"
                        _isLoading.value = false
                    }
            } catch (e: Exception) {
                Log.e(TAG, "Exception in fetchFloors: ", e)
                _errorMessage.value = "An unexpected error occurred while fetching floors."
                _isLoading.value = false
            }
        }
    }

    fun onFloorSelectionChanged(floorValue: String, isChecked: Boolean) {
        // The same set instance is mutated and then re-assigned, because setting value again
        // notifies observers even when the reference is unchanged; a new set is created only if
        // none was ever set.
        val currentSelected = _selectedFloorValues.value ?: mutableSetOf()
        if (isChecked) {
            currentSelected.add(floorValue)
        } else {
            currentSelected.remove(floorValue)
        }
        _selectedFloorValues.value = currentSelected // Trigger observer
        Log.d(TAG, "ViewModel selected floors updated: $currentSelected")
    }

    fun saveFloorSelection() {
        // Does nothing while no selection has been set.
        _selectedFloorValues.value?.let {
            GlobalFloorPrefs.saveSelectedFloors(getApplication(), it)
            Log.i(TAG, "Saved selected floors via ViewModel: $it")
        }
    }

    fun clearErrorMessage() {
        // Lets the UI reset the message after showing it, so a later observer does not receive the
        // same error again.
        _errorMessage.value = null
    }
}
