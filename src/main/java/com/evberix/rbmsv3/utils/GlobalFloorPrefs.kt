/*
 * Keeps the selected floor values as a string set under one key in a private SharedPreferences
 * file, with save, read and clear operations.
 */
package com.evberix.rbmsv3.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object GlobalFloorPrefs {
    private const val PREFS_NAME = "global_floor_watch_prefs"
    private const val KEY_SELECTED_FLOOR_VALUES = "selected_floor_values"

    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Saves a set of selected floor values to SharedPreferences.
     */
    fun saveSelectedFloors(context: Context, selectedFloorValues: Set<String>) {
        // The edit block writes asynchronously, but reads in the same process see the new set at
        // once.
        getPreferences(context).edit {
            putStringSet(KEY_SELECTED_FLOOR_VALUES, selectedFloorValues)
        }
    }

    /**
     * Returns a mutable copy that is never null, so callers can change it without touching the set
     * held by the preferences.
     */
    fun getSelectedFloors(context: Context): Set<String> {
        return getPreferences(context)
            .getStringSet(KEY_SELECTED_FLOOR_VALUES, emptySet()) // Default to empty set
            ?.toMutableSet() ?: mutableSetOf()
    }
    fun clearSelectedFloors(context: Context) {
        getPreferences(context).edit {
            remove(KEY_SELECTED_FLOOR_VALUES)
        }
    }
}
