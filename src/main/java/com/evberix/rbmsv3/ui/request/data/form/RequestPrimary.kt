/*
 * Maps a Firestore request document to a flat set of nullable string properties. Each property is
 * tied by @PropertyName to a field of the same name, including underscore names such as
 * response_type_hex.
 */
package com.evberix.rbmsv3.ui.request.data.form

import androidx.annotation.Keep
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * The null defaults give the no-argument constructor that Firestore needs to build an instance
 * before it sets the fields.
 */
@Keep
data class RequestPrimary (
    @DocumentId var id: String? = null,
    @get:PropertyName("requestKey") @set:PropertyName("requestKey") var requestKey: String? = null,
    @get:PropertyName("responseKey") @set:PropertyName("responseKey") var responseKey: String? = null,
    @get:PropertyName("response_label") @set:PropertyName("response_label") var response_label: String? = null,
    @get:PropertyName("response_typeKey") @set:PropertyName("response_typeKey") var response_typeKey: String? = null,
    @get:PropertyName("response_type_hex") @set:PropertyName("response_type_hex") var response_type_hex: String? = null,
    @get:PropertyName("response_type_label") @set:PropertyName("response_type_label") var response_type_label: String? = null,
    @get:PropertyName("response_remarks") @set:PropertyName("response_remarks") var response_remarks: String? = null,
    @get:PropertyName("response_type_notificationMessage") @set:PropertyName("response_type_notificationMessage") var response_type_notificationMessage: String? = null,
    @get:PropertyName("response_type_value") @set:PropertyName("response_type_value") var response_type_value: String? = null,
)
