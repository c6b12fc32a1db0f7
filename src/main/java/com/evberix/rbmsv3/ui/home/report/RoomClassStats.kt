/*
 * Parcelable counts of available, occupied and total rooms for one room class.
 */
package com.evberix.rbmsv3.ui.home.report

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomClassStats(
    val room_classKey: String?,
    val room_class_label: String?,
    val available: Int,
    val occupied: Int,
    val total: Int
) : Parcelable
