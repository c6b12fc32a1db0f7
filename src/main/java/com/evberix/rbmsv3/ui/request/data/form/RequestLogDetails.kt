/*
 * Carries a log entry's user and time details as nullable strings, which Firestore maps to the
 * fields named in @PropertyName.
 */
package com.evberix.rbmsv3.ui.request.data.form

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

/**
 * Stops code shrinking from renaming members that Firestore maps by reflection.
 */
@Keep
data class RequestLogDetails(
    @get:PropertyName("userFullName") @set:PropertyName("userFullName") var userFullName: String? = null,
    @get:PropertyName("userTypeLabel") @set:PropertyName("userTypeLabel") var userTypeLabel: String? = null,
    @get:PropertyName("userTypeValue") @set:PropertyName("userTypeValue") var userTypeValue: String? = null,
    @get:PropertyName("zUpDateTime") @set:PropertyName("zUpDateTime") var zUpDateTime: String? = null,
)
