/*
 * Three optional lists of untyped elements, which readers must cast.
 */
package com.evberix.rbmsv3.ui.home.report

data class FloorReport(
    val FLOOR: List<Any>? = null,
    val REQUEST: List<Any>? = null,
    val RESPONSE: List<Any>? = null
)
