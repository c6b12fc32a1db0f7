/*
 * Data holder for one response type record, with every field defaulted so an instance can be built
 * empty.
 */
package com.evberix.rbmsv3

import androidx.annotation.Keep

@Keep
data class ResponseType(
    val response_typeKey: String = "",
    val response_type_hex: String? = null, // nullable
    val response_type_label: String = "",
    val response_type_notificationMessage: String? = null, // nullable
    val response_type_value: String = "",
    val zOrder: Int = 0,
    val zStatus: String? = null // nullable
) {
    // Explicit no-argument constructor, kept for reflection-based deserialization.
    @Keep
    constructor() : this("", null, "", null, "", 0, null)
}
