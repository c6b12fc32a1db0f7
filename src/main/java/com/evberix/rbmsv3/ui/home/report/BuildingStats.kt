/*
 * Holds available, occupied and total bed counts. It parcels them as three ints in that fixed
 * order.
 */
package com.evberix.rbmsv3.ui.home.report

import android.os.Parcel
import android.os.Parcelable

data class BuildingStats(
    val available: Int,
    val occupied: Int,
    val total: Int
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(available)
            writeInt(occupied)
            writeInt(total)
        }
    }

    companion object CREATOR : Parcelable.Creator<BuildingStats> {
        /**
         * Reads the fields back in the order writeToParcel writes them, so reordering either side
         * swaps the counts without raising an error.
         */
        override fun createFromParcel(parcel: Parcel): BuildingStats {
            return BuildingStats(
                available = parcel.readInt(),
                occupied = parcel.readInt(),
                total = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BuildingStats?> = arrayOfNulls(size)
    }
}
