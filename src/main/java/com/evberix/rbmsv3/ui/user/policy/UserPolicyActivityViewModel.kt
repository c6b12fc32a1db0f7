/*
 * Loads one fixed settings document from the "setting" collection in Firestore, converts it to
 * AppSettings, and exposes it as LiveData together with loading and error state for a screen to
 * observe. Callers use fetchAppSettingsIfNeeded to skip the read after a successful load, or
 * fetchAppSettings to force a new read. Each fetch sets loading to true and clears the error right
 * away. Then the Firestore task's success or failure listener posts the settings or null, an error
 * text when needed, and loading false. clearErrorMessage lets the observer reset an error after
 * showing it.
 */
package com.evberix.rbmsv3.ui.user.policy

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evberix.rbmsv3.AppSettings
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch

class UserPolicyActivityViewModel : ViewModel() {

    companion object

    private val _appSettings = MutableLiveData<AppSettings?>()
    val appSettings: LiveData<AppSettings?> = _appSettings

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _errorMessages = MutableLiveData<String?>()
    val errorMessages: LiveData<String?> = _errorMessages

    private val db: FirebaseFirestore = Firebase.firestore
    private var hasFetched = false // Set once settings have loaded successfully

    fun fetchAppSettingsIfNeeded() {
        // Only a parsed, non-null settings object sets this flag, so after a missing document, a
        // parse failure or a read failure, a later call still performs the read.
        if (hasFetched) {
            Log.d("UserPolicyVM", "Settings already fetched. Skipping.")
            return
        }
        fetchAppSettings()
    }


    fun fetchAppSettings() {
        // These two use value, so this method must be called on the main thread; the listeners
        // below use postValue instead.
        _isLoading.value = true
        _errorMessages.value = null
        Log.d("UserPolicyVM", "Fetching app settings from Firestore...")

        val settingDocumentID = "E3E2E15A"

        viewModelScope.launch { // Use viewModelScope for coroutine management tied to ViewModel lifecycle
            try {
                db.collection("setting")
                    .document(settingDocumentID)
                    .get(Source.DEFAULT)
                    .addOnSuccessListener { documentSnapshot ->
                        if (documentSnapshot != null && documentSnapshot.exists()) {
                            // toObject maps the document fields onto AppSettings; a null result is
                            // handled below as a parse failure.
                            val settings = documentSnapshot.toObject(AppSettings::class.java)
                            if (settings != null) {
                                _appSettings.postValue(settings) // Posts the fetched settings
                                hasFetched = true // Mark as fetched
                                Log.i("UserPolicyVM", "App settings loaded successfully. Title: ${settings.systemTitle}")
                            } else {
                                _appSettings.postValue(null) // Ensure previous state isn't retained on error
                                _errorMessages.postValue("Failed to parse settings data.")
                                Log.e("UserPolicyVM", "Failed to parse AppSettings from document: ${documentSnapshot.id}")
                            }
                        } else {
                            _appSettings.postValue(null)
                            _errorMessages.postValue("Settings document not found (ID: $settingDocumentID).")
                            Log.w("UserPolicyVM", "Settings document not found (ID: $settingDocumentID).")
                        }
                        // Loading ends here on every success-listener path, including not-found
                        // and parse failure, so the UI does not stay in its loading state.
                        _isLoading.postValue(false)
                    }
                    .addOnFailureListener { exception ->
                        _appSettings.postValue(null)
                        _errorMessages.postValue("Failed to load settings: ${exception.message}")
                        Log.e("UserPolicyVM", "Error fetching app settings", exception)
                        _isLoading.postValue(false)
                    }
            } catch (e: Exception) {
                // This is reached only if building or starting the request throws synchronously;
                // exceptions raised later inside the listeners are not caught here.
                _appSettings.postValue(null)
                _errorMessages.postValue("An unexpected error occurred: ${e.message}")
                Log.e("UserPolicyVM", "Unexpected error in fetchAppSettings", e)
                _isLoading.postValue(false)
            }
        }
    }

    /**
     * This uses value, so call it from the main thread, typically once the UI has displayed the
     * current error.
     */
    fun clearErrorMessage() {
        _errorMessages.value = null
    }
}
