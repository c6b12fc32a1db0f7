/*
 * Pairs a type name with its count, with a no-argument constructor for deserialization.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import androidx.annotation.Keep

@Keep
data class RequestTypeCount(
    val typeName: String,
    val count: Long
) {
    @Keep
    constructor() : this("", 0L)
}
