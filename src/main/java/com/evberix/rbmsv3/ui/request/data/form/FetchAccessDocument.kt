package com.evberix.rbmsv3.ui.request.data.form

import android.util.Log
import com.google.firebase.firestore.Source
import kotlinx.coroutines.tasks.await

/**
 * Fetches the access data from the specified document reference
 *
 * @param collection the actual collection being used
 * @param document the document to be read for access
 */

suspend fun RequestDataFormActivityViewModel.fetchAccessDocument(
    collection: String,
    document: String
) {
    Log.d("requestDataFormActivityViewModel", "Fetching document: $collection/$document")

    try {
        // await() suspends until the Task completes and returns its result
        val documentSnapshot = db.collection(collection)
            .document(document)
            .get(Source.DEFAULT).await()

        // A missing document does not throw; it comes back as a snapshot where exists() is false.
        if (documentSnapshot.exists()) {
            // This returns a Map<String, Any>
            _accessData.postValue(documentSnapshot.data)
            Log.i("requestDataFormActivityViewModel", "Successfully fetched $collection/$document")
        } else {
            _accessError.postValue("Document '$document' not found in $collection.")
            // Observers would otherwise keep showing the previous document's map alongside the
            // error.
            _accessData.postValue(null) // Clear data if not found
            Log.w("requestDataFormActivityViewModel", "Document not found: $collection/$document")
        }
    } catch (e: Exception) {
        Log.e("requestDataFormActivityViewModel", "Error fetching $collection/$document", e)
        _accessError.postValue("Error: ${e.message}")
        _accessData.postValue(null)
    } finally {
        // Runs on every path, including not-found and failure, so the loading flag never stays
        // true after a fetch.
        _isFetchingAccess.postValue(false)
    }
}
