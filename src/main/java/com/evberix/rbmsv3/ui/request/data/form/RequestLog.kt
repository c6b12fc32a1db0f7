/*
 * Models one log entry for a request as a Firestore document, linking it by key to a request, a
 * response, a response type and a user, and storing their labels, values and remarks beside those
 * keys. Each entry also carries date strings, a numeric zStamp, a zTarget string, photo URI
 * strings, and floor, admission source, bed, treatment and room class labels. Firestore fills the
 * id property from the document's own ID when a snapshot is converted to this class. Any field the
 * stored document lacks stays null.
 */
package com.evberix.rbmsv3.ui.request.data.form

import androidx.annotation.Keep
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * Firestore's object mapper reads and writes these properties by reflection. Keep stops the
 * shrinker from removing or renaming them, since renamed members would no longer line up with the
 * stored fields. Every parameter has a default, so Kotlin generates the no-argument constructor
 * that Firestore needs before it calls the setters. PropertyName is placed on both the getter and
 * the setter so that reads and writes use the same stored field name.
 */
@Keep
data class RequestLog(

    @DocumentId
    var id: String? = null,

    @get:PropertyName("request_logKey") @set:PropertyName("request_logKey") var request_logKey: String? = null,
    @get:PropertyName("requestKey") @set:PropertyName("requestKey") var requestKey: String? = null,
    @get:PropertyName("responseKey") @set:PropertyName("responseKey") var responseKey: String? = null,
    @get:PropertyName("response_label") @set:PropertyName("response_label") var response_label: String? = null,
    @get:PropertyName("response_typeKey") @set:PropertyName("response_typeKey") var response_typeKey: String? = null,
    @get:PropertyName("response_type_hex") @set:PropertyName("response_type_hex") var response_type_hex: String? = null,
    @get:PropertyName("response_type_label") @set:PropertyName("response_type_label") var response_type_label: String? = null,
    @get:PropertyName("response_type_notificationMessage") @set:PropertyName("response_type_notificationMessage") var response_type_notificationMessage: String? = null,
    @get:PropertyName("response_type_value") @set:PropertyName("response_type_value") var response_type_value: String? = null,
    @get:PropertyName("response_remarks") @set:PropertyName("response_remarks") var response_remarks: String? = null,
    @get:PropertyName("userKey") @set:PropertyName("userKey") var userKey: String? = null,
    @get:PropertyName("user_fullName") @set:PropertyName("user_fullName") var user_fullName: String? = null,
    @get:PropertyName("user_typeKey") @set:PropertyName("user_typeKey") var user_typeKey: String? = null,
    @get:PropertyName("user_type_label") @set:PropertyName("user_type_label") var user_type_label: String? = null,
    @get:PropertyName("user_type_value") @set:PropertyName("user_type_value") var user_type_value: String? = null,

    @get:PropertyName("zDate") @set:PropertyName("zDate") var zDate: String? = null,
    @get:PropertyName("zDateTime") @set:PropertyName("zDateTime") var zDateTime: String? = null,
    @get:PropertyName("zStamp") @set:PropertyName("zStamp") var zStamp: Long? = null,
    @get:PropertyName("zUpDateTime") @set:PropertyName("zUpDateTime") var zUpDateTime: String? = null,

    @get:PropertyName("imageUrisPhoto") @set:PropertyName("imageUrisPhoto") var imageUrisPhoto: List<String>? = null,

    @get:PropertyName("zTarget") @set:PropertyName("zTarget") var zTarget: String? = null,

    @get:PropertyName("floor_label") @set:PropertyName("floor_label") var floor_label: String? = null,
    @get:PropertyName("admission_source_label") @set:PropertyName("admission_source_label") var admission_source_label: String? = null,
    @get:PropertyName("bed_label") @set:PropertyName("bed_label") var bed_label: String? = null,
    @get:PropertyName("bed_treatment_label") @set:PropertyName("bed_treatment_label") var bed_treatment_label: String? = null,
    @get:PropertyName("room_class_label") @set:PropertyName("room_class_label") var room_class_label: String? = null

)
