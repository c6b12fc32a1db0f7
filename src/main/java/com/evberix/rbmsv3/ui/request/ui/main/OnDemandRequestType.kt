/*
 * Request type option pairing a display label with its stored value.
 */
package com.evberix.rbmsv3.ui.request.ui.main

/**
 * A request type offered by the new-request dialog; value names the collection, label is shown.
 */
data class OnDemandRequestType(
    val label: String,
    val value: String
) {
    override fun toString(): String = label
}
