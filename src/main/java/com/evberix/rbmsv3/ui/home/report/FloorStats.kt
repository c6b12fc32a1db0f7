/*
 * Holds bed counts, labels, key and ordering value for one floor, made Parcelable by hand so it
 * can be passed in a Bundle or Intent.
 */
package com.evberix.rbmsv3.ui.home.report

import android.os.Parcel
import android.os.Parcelable

data class FloorStats(
    val floorKey: String? = null,
    val floor_label: String? = null,
    val building_label: String? = null,
    val available: Int = 0,
    val occupied: Int = 0,
    val total: Int = 0,
    val zOrder: Int = 0
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, three strings then four ints;
     * any added or reordered field must change both together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(floorKey)
        parcel.writeString(floor_label)
        parcel.writeString(building_label)
        parcel.writeInt(available)
        parcel.writeInt(occupied)
        parcel.writeInt(total)
        parcel.writeInt(zOrder)
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FloorStats> {
        override fun createFromParcel(parcel: Parcel): FloorStats {
            return FloorStats(parcel)
        }

        override fun newArray(size: Int): Array<FloorStats?> {
            return arrayOfNulls(size)
        }
    }
}
