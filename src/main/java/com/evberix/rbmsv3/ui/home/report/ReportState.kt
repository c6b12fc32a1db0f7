/*
 * Beds tab state: Loading until the report arrives, then Success with the data or Error with a
 * message.
 */
package com.evberix.rbmsv3.ui.home.report

/**
 * What the Beds tab shows: Success holds the parsed z_report/statuses document.
 */
sealed class ReportState {
    object Loading : ReportState()
    data class Success(val data: BedReportData) : ReportState()
    data class Error(val message: String) : ReportState()
}
