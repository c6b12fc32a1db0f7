/*
 * Looks up the response_type document whose response_type_value equals the given key and copies
 * four of its string fields into the view model's holders. A null or blank key skips the query.
 * Each field is copied independently, so a missing field becomes null while the others keep their
 * fetched strings. How much is cleared depends on the path: no match clears all four holders,
 * while a blank key or a thrown exception clears only the hex, and an exception also emits an
 * error message through _uiMessageEvent.
 */
package com.evberix.rbmsv3.ui.request.data.form

import android.util.Log
import com.evberix.rbmsv3.utils.emit
import com.google.firebase.firestore.Source
import kotlinx.coroutines.tasks.await

/**
 * Fetches the response type fields (key, hex, label, notification message)
 *
 * @param key the response_type_value identifier for the response type
 */

suspend fun RequestDataFormActivityViewModel.fetchResponseTypeValue(key: String?) {
    // Only the hex holder is reset here, so key, label and notification message keep whatever
    // values they held before.
    if (key.isNullOrBlank()) {
        // If key is null or blank, clear the hex value
        response_type_hex.value = null
        return
    }

    try {
        // Equality filter on response_type_value; nothing here enforces uniqueness, so several
        // documents may match.
        val querySnapshot = db.collection("response_type")
            .whereEqualTo("response_type_value", key)
            .get(Source.DEFAULT) // Use await() with coroutines
            .await()

        // With several matches only the first document in the snapshot is read, so two matches
        // with different hex strings yield the first one's hex.
        if (!querySnapshot.isEmpty) {
            // Assuming your key is unique and you want the first document found
            val document = querySnapshot.documents[0]

            // Extract the response type fields from the retrieved document
            val fetchedResponseTypeKey = document.getString("response_typeKey")
            // getString throws if the stored value is not a string, which sends control to the
            // catch block below.
            val fetchedResponseTypeHex = document.getString("response_type_hex")
            val fetchedResponseTypeLabel = document.getString("response_type_label")
            val fetchedResponseTypeNotificationMessage = document.getString("response_type_notificationMessage")

            // Each field is checked on its own, e.g. a document with a hex but no label gives
            // response_type_hex the fetched string and response_type_label null.
            if (fetchedResponseTypeKey != null) {
                response_typeKey.value = fetchedResponseTypeKey
                Log.d("requestDataFormActivityViewModel", "Successfully fetched response_typeKey: $fetchedResponseTypeKey")
            } else {
                Log.w("requestDataFormActivityViewModel", "response_typeKey field is null or does not exist for response_type_value: $key")
                response_typeKey.value = null
            }

            if (fetchedResponseTypeHex != null) {
                response_type_hex.value = fetchedResponseTypeHex
                Log.d("requestDataFormActivityViewModel", "Successfully fetched response_type_hex: $fetchedResponseTypeHex")
            } else {
                Log.w("requestDataFormActivityViewModel", "response_type_hex field is null or does not exist for response_type_value: $key")
                response_type_hex.value = null
            }

            if (fetchedResponseTypeLabel != null) {
                response_type_label.value = fetchedResponseTypeLabel
                Log.d("requestDataFormActivityViewModel", "Successfully fetched response_type_label: $fetchedResponseTypeLabel")
            } else {
                Log.w("requestDataFormActivityViewModel", "response_type_label field is null or does not exist for response_type_value: $key")
                response_type_label.value = null
            }

            if (fetchedResponseTypeNotificationMessage != null) {
                response_type_notificationMessage.value = fetchedResponseTypeNotificationMessage
                Log.d("requestDataFormActivityViewModel", "Successfully fetched response_type_notificationMessage: $fetchedResponseTypeNotificationMessage")
            } else {
                Log.w("requestDataFormActivityViewModel", "response_type_notificationMessage field is null or does not exist for response_type_value: $key")
                response_type_notificationMessage.value = null
            }

        } else {
            Log.w("requestDataFormActivityViewModel", "No document found for response_type_value: $key")
            response_typeKey.value = null
            response_type_hex.value = null
            response_type_label.value = null
            response_type_notificationMessage.value = null
        }
    } catch (e: Exception) {
        // Unlike the no-match branch, this path resets only the hex, leaving the other three
        // holders unchanged.
        Log.e("requestDataFormActivityViewModel", "Error fetching response_type_hex for key $key: ", e)
        _uiMessageEvent.emit("Error fetching data: ${e.message}")
        response_type_hex.value = null
    }
}
