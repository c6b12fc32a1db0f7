/*
 * Optional floor and building names, with uppercase property names.
 */
package com.evberix.rbmsv3.ui.home.report

data class FloorInfo(
    val FLOOR: String? = null,
    val BUILDING: String? = null
)
