/*
 * Maps one Firestore request document onto Kotlin properties. Every property has a default and
 * most are nullable, so absent fields stay null. bed_label and zStamp are typed Any? so they
 * accept whatever value type the document holds.
 */
package com.evberix.rbmsv3.main

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

@Keep
data class RequestItem(
    val id: String = "",
    var requestKey: String? = null,
    @get:PropertyName("FLOOR")
    @set:PropertyName("FLOOR")
    var floor: String? = null,
    var admission_source_label: String? = null,
    var bed_label: Any? = null,
    var bed_status_label: String? = null,
    var bed_treatment_label: String? = null,
    var floor_label: String? = null,
    var response_remarks: String? = null,
    var response_type_notificationMessage: String? = null,
    var request_type_hex: String? = null,
    var request_type_label: String? = null,
    var request_type_notificationMessage: String? = null,
    var request_type_value: String? = null,
    var room_class_label: String? = null,
    var zDateTime: String? = null,
    var zStamp: Any? = null
) {
    // Explicit constructor for Firestore
    @Keep
    constructor() : this("")
}
