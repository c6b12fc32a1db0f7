/*
 * Holds one Firestore history entry for a request, and every property has a default, so the mapper
 * can build it from documents that lack some fields. @DocumentId fills id from the document's own
 * ID rather than from a stored field.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

import androidx.annotation.Keep
import com.google.firebase.firestore.DocumentId

@Keep
data class RequestDataHistoryX(

    @DocumentId
    val id: String = "",

    val request_logKey: String? = null,

    val responseKey: String? = null,
    val imageUrisPhoto: List<String>? = emptyList(),

    val zUpDateTime: String? = null,
    val response_type_value: String? = null,

    val requestKey: String? = null,

    val user_typeKey: String? = null,
    val user_type_label: String? = null,
    val response_type_hex: String? = null,
    val zDateTime: String? = null,
    val zDate: String? = null,

    val userKey: String? = null,

    val response_type_label: String? = null,
    val response_type_notificationMessage: String? = null,
    val zStamp: Long? = null,
    val response_remarks: String? = null,
    val user_type_value: String? = null,
    val user_fullName: String? = null,
    val response_typeKey: String? = null,
    val response_label: String? = null,
) {

}
