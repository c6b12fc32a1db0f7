/*
 * Bed choice for a request, carrying the bed's status, treatment, admission source and room class
 * along with it.
 */
package com.evberix.rbmsv3.ui.request.ui.main

/**
 * A bed of the chosen floor for the new-request dialog; the spinner shows its label.
 */
data class Bed(
    val id: String,
    val label: String,
    val status: String?,
    val treatment: String?,
    val admissionSource: String?,
    val roomClass: String?
) {
    override fun toString(): String = label
}
