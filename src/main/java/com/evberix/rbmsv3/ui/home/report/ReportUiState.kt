/*
 * Requests tab counterpart of ReportState: Loading first, then either the FloorReport map keyed by
 * document id or an error message.
 */
package com.evberix.rbmsv3.ui.home.report

/**
 * What the Requests tab shows: Success holds the documents by id, SUMMARY first.
 */
sealed class ReportUiState {
    object Loading : ReportUiState()
    data class Success(val data: Map<String, FloorReport>) : ReportUiState()
    data class Error(val message: String) : ReportUiState()
}
