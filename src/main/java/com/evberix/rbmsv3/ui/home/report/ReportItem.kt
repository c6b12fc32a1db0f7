/*
 * Holds one labelled count row; MIN, AVG and MAX default to "0" when only LABEL and VALUE are
 * given.
 */
package com.evberix.rbmsv3.ui.home.report

data class ReportItem(
    val LABEL: String? = null,
    val VALUE: String? = null,
    val MIN: String? = "0",
    val AVG: String? = "0",
    val MAX: String? = "0"
)
