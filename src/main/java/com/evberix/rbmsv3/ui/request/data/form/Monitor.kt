/*
 * Holds one request-monitor record as mapped to and from Cloud Firestore through its
 * reflection-based object mapper. Each property has PropertyName on both its getter and its
 * setter, so reads and writes use the exact stored key. That matters for names such as FLOOR or
 * request_type_hex, which bean-style naming would otherwise derive differently from Kotlin's
 * generated getIsh accessors. Every property is nullable and defaults to null. A document missing
 * a field therefore leaves it null instead of failing, and the all-default constructor gives
 * Firestore the no-argument constructor it needs.
 */
package com.evberix.rbmsv3.ui.request.data.form

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

/**
 * Keep stops shrinking and renaming from touching this class and its accessors, since Firestore
 * finds them by reflection at runtime. bed_label is typed Any? so a stored string or number both
 * deserialize without a type error. zStamp is Long? because Firestore returns whole numbers as
 * Long, and a missing value stays null.
 */
@Keep
data class Monitor(
    @get:PropertyName("requestKey"                             ) @set:PropertyName("requestKey"                             ) var requestKey                             : String? = null,

    @get:PropertyName("FLOOR"                                  ) @set:PropertyName("FLOOR"                                  ) var FLOOR                                  : String? = null,
    @get:PropertyName("floor_label"                            ) @set:PropertyName("floor_label"                            ) var floor_label                            : String? = null,
    @get:PropertyName("admission_source_label"                 ) @set:PropertyName("admission_source_label"                 ) var admission_source_label                 : String? = null,
    @get:PropertyName("bed_label"                               ) @set:PropertyName("bed_label"                               ) var bed_label                               : Any? = null,
    @get:PropertyName("bed_status_label"                       ) @set:PropertyName("bed_status_label"                       ) var bed_status_label                       : String? = null,
    @get:PropertyName("bed_treatment_label"                    ) @set:PropertyName("bed_treatment_label"                    ) var bed_treatment_label                    : String? = null,
    @get:PropertyName("response_remarks"                       ) @set:PropertyName("response_remarks"                       ) var response_remarks                       : String? = null,
    @get:PropertyName("response_type_notificationMessage"      ) @set:PropertyName("response_type_notificationMessage"      ) var response_type_notificationMessage      : String? = null,

    @get:PropertyName("request_type_hex"                       ) @set:PropertyName("request_type_hex"                       ) var request_type_hex                       : String? = null,
    @get:PropertyName("request_type_label"                     ) @set:PropertyName("request_type_label"                     ) var request_type_label                     : String? = null,
    @get:PropertyName("request_type_notificationMessage"       ) @set:PropertyName("request_type_notificationMessage"       ) var request_type_notificationMessage       : String? = null,
    @get:PropertyName("response_type_value"                    ) @set:PropertyName("response_type_value"                    ) var response_type_value                    : String? = null,
    @get:PropertyName("request_type_value"                     ) @set:PropertyName("request_type_value"                     ) var request_type_value                     : String? = null,
    @get:PropertyName("room_class_label"                       ) @set:PropertyName("room_class_label"                       ) var room_class_label                       : String? = null,

    @get:PropertyName("zDateTime"             ) @set:PropertyName("zDateTime"             ) var zDateTime              : String? = null,
    @get:PropertyName("zStamp"                ) @set:PropertyName("zStamp"                ) var zStamp                 : Long?   = null,
    @get:PropertyName("zTarget"               ) @set:PropertyName("zTarget"               ) var zTarget                : String? = null,

)
