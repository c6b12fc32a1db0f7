/*
 * Holds one request record for the request list, with every field nullable or defaulted so the
 * adapter can show placeholders for missing values.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import androidx.annotation.Keep

/**
 * Data-class equality compares all properties, and the adapter's diff relies on it; with every
 * parameter defaulted, Kotlin also generates a no-argument constructor.
 */
@Keep
data class RequestListV2(
    val id: String = "",
    var requestKey: String? = null,
    var FLOOR: String? = null,
    var admission_source_label: String? = null,
    var bed_label: Any? = null,
    var bed_status_label: String? = null,
    var bed_treatment_label: String? = null,
    var floor_label: String? = null,
    var response_remarks: String? = null,
    var response_type_notificationMessage: String? = null,
    var response_type_value: String? = null,
    var request_type_hex: String? = null,
    var request_type_label: String? = null,
    var request_type_notificationMessage: String? = null,
    var request_type_value: String? = null,
    var room_class_label: String? = null,
    var zDateTime: String? = null,

    var zStamp : Long? = null,

    var zTarget: String? = null
) {

}
