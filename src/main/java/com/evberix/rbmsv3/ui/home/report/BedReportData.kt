/*
 * Bed-count report with building totals plus optional per-floor and per-room-class maps, made
 * Parcelable by hand. Each nullable part is preceded by an int flag: 1 when present, 0 when null.
 * Maps then write their size, followed by key and value pairs. createFromParcel reads in exactly
 * this order, so any change to writeToParcel must be mirrored there.
 */
package com.evberix.rbmsv3.ui.home.report

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class BedReportData(
    val buildings: BuildingStats?,
    val floors: Map<String, FloorStats>?,
    val room_classes: Map<String, RoomClassStats>?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Write buildings
            if (buildings != null) {
                writeInt(1)
                // BuildingStats writes its three ints with no null flag of its own; the flag
                // written above supplies it.
                buildings.writeToParcel(this, flags)
            } else {
                writeInt(0)
            }

            // Write floors map
            if (floors != null) {
                writeInt(1)
                // For example, a floors map with two entries writes 1, 2, key1, stats1, key2,
                // stats2.
                writeInt(floors.size)
                floors.forEach { (key, value) ->
                    writeString(key)
                    value.writeToParcel(this, flags)
                }
            } else {
                writeInt(0)
            }

            // Write room_classes map
            if (room_classes != null) {
                writeInt(1)
                writeInt(room_classes.size)
                room_classes.forEach { (key, value) ->
                    writeString(key)
                    value.writeToParcel(this, flags)
                }
            } else {
                writeInt(0)
            }
        }
    }

    /**
     * Covers the two unchecked casts from nullable-key maps to Map<String, …>.
     */
    @Suppress("UNCHECKED_CAST")
    companion object CREATOR : Parcelable.Creator<BedReportData> {
        override fun createFromParcel(parcel: Parcel): BedReportData {
            // Any nonzero flag counts as present, not only 1.
            val buildings = if (parcel.readInt() != 0) {
                BuildingStats.CREATOR.createFromParcel(parcel)
            } else null

            val floors = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // readString returns String?, so keys go in as nullable and are cast afterwards.
                // The keys writeToParcel writes are never null, and mutableMapOf keeps them in the
                // order they were read.
                val map = mutableMapOf<String?, FloorStats>()
                repeat(size) {
                    val key = parcel.readString()
                    map[key] = FloorStats.CREATOR.createFromParcel(parcel)
                }
                map as Map<String, FloorStats>
            } else null

            val room_classes = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val map = mutableMapOf<String?, RoomClassStats>()
                repeat(size) {
                    val key = parcel.readString()
                    // parcelableCreator finds RoomClassStats's CREATOR at runtime, where the floor
                    // values above call FloorStats.CREATOR directly.
                    map[key] = parcelableCreator<RoomClassStats>().createFromParcel(parcel)
                }
                map as Map<String, RoomClassStats>
            } else null

            return BedReportData(buildings, floors, room_classes)
        }

        override fun newArray(size: Int): Array<BedReportData?> = arrayOfNulls(size)
    }
}
