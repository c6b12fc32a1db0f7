/*
 * Floor entry mapped to and from Firestore documents. PropertyName on both getter and setter ties
 * stored names like floor_label to the camelCase properties for reads and writes. Every parameter
 * has a default, which gives the no-argument constructor that reflection-based mapping needs.
 * @Keep stops shrinking from renaming these members, since that would break the mapping.
 * isSelected has no PropertyName.
 */
package com.evberix.rbmsv3.ui.home.report

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

@Keep
data class FloorFilterItem(
    @get:PropertyName("floorKey") @set:PropertyName("floorKey") var floorKey: String = "",
    @get:PropertyName("floor_label") @set:PropertyName("floor_label") var floorLabel: String = "",
    @get:PropertyName("floor_value") @set:PropertyName("floor_value") var floorValue: String = "",
    @get:PropertyName("zDateTime") @set:PropertyName("zDateTime") var zDateTime: String? = null,
    @get:PropertyName("zOrder") @set:PropertyName("zOrder") var zOrder: Long = 0L,
    @get:PropertyName("zStatus") @set:PropertyName("zStatus") var zStatus: String = "",
    @get:PropertyName("zUpDateTime") @set:PropertyName("zUpDateTime") var zUpDateTime: String? = null,
    var isSelected: Boolean = false
)
