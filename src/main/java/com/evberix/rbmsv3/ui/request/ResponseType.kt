/*
 * Holds one response_type document for Firestore's toObject mapping. Each property is tied to its
 * stored field name through PropertyName on both getter and setter, so reading and writing use the
 * same keys even where they differ from the Kotlin names. Every property is a var with a default,
 * which gives the no-argument constructor and setters that the mapping calls. zOrder is a Long
 * because Firestore returns whole numbers as Long.
 */
package com.evberix.rbmsv3.ui.request

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

/**
 * Keep stops code shrinking from removing or renaming the members that reflection-based mapping
 * looks up.
 */
@Keep
data class ResponseType(
    @get:PropertyName("response_typeKey")
    @set:PropertyName("response_typeKey")
    var responseTypeKey: String = "",

    @get:PropertyName("response_type_hex")
    @set:PropertyName("response_type_hex")
    var responseTypeHex: String = "",

    @get:PropertyName("response_type_label")
    @set:PropertyName("response_type_label")
    var responseTypeLabel: String = "",

    @get:PropertyName("response_type_notificationMessage")
    @set:PropertyName("response_type_notificationMessage")
    var responseTypeNotificationMessage: String = "",

    @get:PropertyName("response_type_value")
    @set:PropertyName("response_type_value")
    var responseTypeValue: String = "",

    @get:PropertyName("zDateTime")
    @set:PropertyName("zDateTime")
    var zDateTime: String = "",

    @get:PropertyName("zOrder")
    @set:PropertyName("zOrder")
    var zOrder: Long = 0,

    @get:PropertyName("zStatus")
    @set:PropertyName("zStatus")
    var zStatus: String = "",

    @get:PropertyName("zUpDateTime")
    @set:PropertyName("zUpDateTime")
    var zUpDateTime: String = ""
) {
    // Firestore requires a no-argument constructor for automatic data mapping (toObject).
    // If all properties have default values, like above,
    // Kotlin automatically generates this no-argument constructor.
}
