/*
 * Holds an id and three optional string lists, each defaulting to null.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import androidx.annotation.Keep

@Keep
data class RequestTypeResponseType(
    val id: String = "",
    var primary: List<String>? = null,
    var secondary: List<String>? = null,
    var strict: List<String>? = null
)
