/*
 * Floor choice by id, whose label is what the user picks from.
 */
package com.evberix.rbmsv3.ui.request.ui.main

/**
 * A floor for the new-request dialog; the spinner's ArrayAdapter shows it through toString().
 */
data class Floor(
    val id: String,
    val label: String
) {
    override fun toString(): String = label
}
