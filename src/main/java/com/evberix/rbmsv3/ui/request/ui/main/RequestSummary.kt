/*
 * Holds one request summary read from Firestore, with every field optional so missing keys stay
 * null. Firestore fills it by reflection through the no-argument constructor that the all-default
 * parameters yield, so property names must match stored keys exactly, underscores included.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import androidx.annotation.Keep
import com.google.firebase.firestore.DocumentId

@Keep
data class RequestSummary(
    @DocumentId val id: String = "",

    // --- Firebase Fields (Defaulted to null) ---
    val requestKey: String? = null,
    val responseKey: String? = null,
    val response_label: String? = null,
    val response_remarks: String? = null,
    val response_typeKey: String? = null,
    val response_type_hex: String? = null,
    val response_type_label: String? = null,
    val response_type_notificationMessage: String? = null,
    val response_type_value: String? = null,
    val userKey: String? = null,
    val user_fullName: String? = null,
    val user_typeKey: String? = null,
    val user_type_label: String? = null,
    val user_type_value: String? = null,
    val zDate: String? = null,
    val zDateTime: String? = null,
    val zStamp: Long? = null,
    val zTarget: String? = null,
    val zUpDateTime: String? = null,

    val imageUrisPhoto: List<String>? = null,
    val bed_label: String? = null,
    val floor_label: String? = null,
    val room_class_label: String? = null,
    val bed_treatment_label: String? = null,
    val admission_source_label: String? = null
)
