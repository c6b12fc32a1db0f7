/*
 * Loads single Firestore documents on demand and publishes the outcome through LiveData for a
 * screen to observe. Each fetch method first checks its input, then resets the loading, error and
 * result values at once, and launches a coroutine in viewModelScope. That coroutine suspends on
 * the Firestore get task and stores either the result or an error text. The loading flag is
 * cleared in finally. Both fetch methods write to the same isLoading and errorMessage values,
 * while each writes its own result value.
 */
package com.evberix.rbmsv3.ui.request

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class RequestActivityViewModel : ViewModel() {

    private val db: FirebaseFirestore = Firebase.firestore
    /**
     * Built once and reused; fetchResponseTypeDetails uses its key directly as the document ID in
     * this collection.
     */
    private val responseTypeCollectionRef: CollectionReference = db.collection("response_type")

    /**
     * Holds null before any fetch, while a fetch is running, and after a fetch that did not find
     * or parse a document.
     */
    private val _responseType = MutableLiveData<ResponseType?>()
    val responseType: LiveData<ResponseType?> get() = _responseType

    private val _documentSnapshot = MutableLiveData<DocumentSnapshot?>()
    val documentSnapshot: LiveData<DocumentSnapshot?> get() = _documentSnapshot

    /**
     * Set true when either fetch starts and false in that fetch's finally block, so it covers
     * success, not-found and exception paths alike.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    /**
     * Null means no error; a non-null text comes from input validation, a missing document, a
     * parse failure or a caught exception.
     */
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> get() = _errorMessage

    fun fetchDocument(collectionName: String?, documentId: String?) {
        // isNullOrBlank rejects null, "" and whitespace-only text such as "  ". The early return
        // leaves isLoading and the previous snapshot untouched.
        if (collectionName.isNullOrBlank() || documentId.isNullOrBlank()) {
            _errorMessage.value = "Error: Collection or Document ID is missing."
            Log.w("RequestActivityVM", "fetchDocument called with null or blank parameters.")
            return
        }

        // These resets happen before launch, so observers see loading start and the old snapshot
        // vanish immediately. Writing through value needs the main thread.
        _isLoading.value = true
        _errorMessage.value = null
        _documentSnapshot.value = null

        viewModelScope.launch {
            try {
                Log.d("RequestActivityVM", "Fetching document from '$collectionName' with ID '$documentId'")
                val docRef = db.collection(collectionName).document(documentId)

                // Source.DEFAULT asks the server and falls back to the local cache when offline.
                // await suspends without blocking the main thread and rethrows a task failure as
                // an exception.
                val snapshot = docRef.get(Source.DEFAULT).await()

                // A missing document does not throw; it returns a snapshot whose exists() is
                // false.
                if (snapshot.exists()) {
                    _documentSnapshot.value = snapshot
                    Log.d("RequestActivityVM", "Successfully fetched document: ${snapshot.id}")
                } else {
                    _errorMessage.value = "Document not found in '$collectionName' with ID '$documentId'."
                    _documentSnapshot.value = null
                    Log.w("RequestActivityVM", "Document not found: $collectionName/$documentId")
                }

            } catch (e: Exception) { // Catches FirebaseFirestoreException and others
                _errorMessage.value = "Failed to fetch data: ${e.message}"
                _documentSnapshot.value = null
                Log.e("RequestActivityVM", "Error fetching document: $collectionName/$documentId", e)
            } finally {
                // Runs after success, not-found and caught failures, so the loading flag is reset
                // on every path.
                _isLoading.value = false
            }
        }
    }

    /**
     * Fetches ResponseType details from Firestore for the given responseTypeKey.
     * The results are set on the 'responseType' LiveData and any errors on 'errorMessage' LiveData.
     *
     * @param responseTypeKey The key of the document to fetch from the "response_type" collection.
     * This key is used as the document ID.
     */
    fun fetchResponseTypeDetails(responseTypeKey: String) {
        // The parameter is non-null, so only blank text needs rejecting here.
        if (responseTypeKey.isBlank()) {
            _errorMessage.value = "Response Type Key cannot be empty."
            Log.w("RequestActivityVM", "fetchResponseTypeDetails: responseTypeKey is blank.")
            return
        }

        _isLoading.value = true
        _errorMessage.value = null
        _responseType.value = null // Clear previous response

        viewModelScope.launch {
            try {
                Log.d("RequestActivityVM", "Fetching response type details for key: $responseTypeKey")
                val documentSnapshot = responseTypeCollectionRef.document(responseTypeKey).get().await()

                if (documentSnapshot.exists()) {
                    // Maps fields using the PropertyName names declared on ResponseType; the
                    // nullable result is checked before publishing.
                    val fetchedResponseType = documentSnapshot.toObject(ResponseType::class.java)
                    if (fetchedResponseType != null) {
                        _responseType.value = fetchedResponseType
                        Log.d("RequestActivityVM", "Successfully fetched and parsed: $fetchedResponseType")
                    } else {
                        _errorMessage.value = "Failed to parse response type data."
                        Log.e("RequestActivityVM", "Failed to parse document snapshot to ResponseType object for key: $responseTypeKey")
                    }
                } else {
                    _errorMessage.value = "Response type with key '$responseTypeKey' not found."
                    Log.w("RequestActivityVM", "Document not found for key: $responseTypeKey")
                }
            } catch (e: Exception) {
                // The elvis operator substitutes a fixed text when the exception carries no
                // message.
                _errorMessage.value = "Error fetching response type: ${e.message ?: "Unknown error"}"
                Log.e("RequestActivityVM", "Error fetching response type for key $responseTypeKey", e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Resets only the error value, leaving loading state and fetched results as they are.
     */
    fun clearErrorMessage() {
        _errorMessage.value = null
    }
    companion object {
    }

}
