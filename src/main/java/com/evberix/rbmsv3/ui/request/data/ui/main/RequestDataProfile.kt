package com.evberix.rbmsv3.ui.request.data.ui.main

import androidx.annotation.Keep

/**
 * The request/<requestKey> document: the current status at the top level and one set of
 * <stage>_ fields per stage the request has passed. requestKey is the document id, set after
 * mapping.
 */
@Keep
data class RequestDataProfile(
    var requestKey: String? = null,

    val request_type_label: String? = null,
    val request_type_value: String? = null,
    val response_label: String? = null,
    val response_type_label: String? = null,
    val response_type_notificationMessage: String? = null,
    val response_type_value: String? = null,
    val branch_label: String? = null,
    val building_label: String? = null,
    val floor_label: String? = null,
    val nurse_station_label: String? = null,
    val room_class_label: String? = null,
    val bed_status_label: String? = null,
    val bed_treatment_label: String? = null,
    val admission_source_label: String? = null,
    val zStatus: String? = null,
    val zUpDateTime: String? = null,
    val room_label: Any? = null,
    val bed_label: Any? = null,

    val new_response_type_hex: String? = null,
    val new_response_label: String? = null,
    val new_response_type_notificationMessage: String? = null,
    val new_user_fullName: String? = null,
    val new_user_type_label: String? = null,
    val new_zUpDateTime: String? = null,
    val new_response_remarks: Any? = null,

    val ongoing_response_type_hex: String? = null,
    val ongoing_response_label: String? = null,
    val ongoing_response_type_notificationMessage: String? = null,
    val ongoing_user_fullName: String? = null,
    val ongoing_user_type_label: String? = null,
    val ongoing_zUpDateTime: String? = null,
    val ongoing_response_remarks: Any? = null,

    val pending_response_type_hex: String? = null,
    val pending_response_label: String? = null,
    val pending_response_type_notificationMessage: String? = null,
    val pending_user_fullName: String? = null,
    val pending_user_type_label: String? = null,
    val pending_zUpDateTime: String? = null,
    val pending_response_remarks: Any? = null,

    val done1_response_type_hex: String? = null,
    val done1_response_label: String? = null,
    val done1_response_type_notificationMessage: String? = null,
    val done1_user_fullName: String? = null,
    val done1_user_type_label: String? = null,
    val done1_zUpDateTime: String? = null,
    val done1_response_remarks: Any? = null,

    val done2_response_type_hex: String? = null,
    val done2_response_label: String? = null,
    val done2_response_type_notificationMessage: String? = null,
    val done2_user_fullName: String? = null,
    val done2_user_type_label: String? = null,
    val done2_zUpDateTime: String? = null,
    val done2_response_remarks: Any? = null,

    val confirmation_response_type_hex: String? = null,
    val confirmation_response_label: String? = null,
    val confirmation_response_type_notificationMessage: String? = null,
    val confirmation_user_fullName: String? = null,
    val confirmation_user_type_label: String? = null,
    val confirmation_zUpDateTime: String? = null,
    val confirmation_response_remarks: Any? = null,

    val cancellation_response_type_hex: String? = null,
    val cancellation_response_label: String? = null,
    val cancellation_response_type_notificationMessage: String? = null,
    val cancellation_user_fullName: String? = null,
    val cancellation_user_type_label: String? = null,
    val cancellation_zUpDateTime: String? = null,
    val cancellation_response_remarks: Any? = null,

    val ready_response_type_hex: String? = null,
    val ready_response_label: String? = null,
    val ready_response_type_notificationMessage: String? = null,
    val ready_user_fullName: String? = null,
    val ready_user_type_label: String? = null,
    val ready_zUpDateTime: String? = null,
    val ready_response_remarks: Any? = null,

    val vacant_response_type_hex: String? = null,
    val vacant_response_label: String? = null,
    val vacant_response_type_notificationMessage: String? = null,
    val vacant_user_fullName: String? = null,
    val vacant_user_type_label: String? = null,
    val vacant_zUpDateTime: String? = null,
    val vacant_response_remarks: Any? = null,

    val maintenance_response_type_hex: String? = null,
    val maintenance_response_label: String? = null,
    val maintenance_response_type_notificationMessage: String? = null,
    val maintenance_user_fullName: String? = null,
    val maintenance_user_type_label: String? = null,
    val maintenance_zUpDateTime: String? = null,
    val maintenance_response_remarks: Any? = null,
)
