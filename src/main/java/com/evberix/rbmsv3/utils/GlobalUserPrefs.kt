/*
 * Keeps one user profile as string entries in a private SharedPreferences file. saveUserData
 * writes every field in a single editor batch, and the getters each read one key back, returning
 * null when it is absent. clearUserData empties the file. The image list is stored as a single
 * string: only its last element is kept.
 */
package com.evberix.rbmsv3.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep

object GlobalUserPrefs {

    private const val PREFS_NAME = "com.evberix.rbmsv3.user_prefs"

    private const val KEY_USER_TYPE_KEY = "user_typeKey"

    private const val KEY_USER_TYPE_LABEL = "user_type_label"

    private const val KEY_USER_TYPE_VALUE = "user_type_value"

    private const val KEY_DEPARTMENT_KEY = "user_departmentKey"

    private const val KEY_DEPARTMENT_LABEL = "user_department_label"

    private const val KEY_POSITION_KEY = "user_positionKey"

    private const val KEY_POSITION_LABEL = "user_position_label"

    private const val KEY_CHATNAME_VALUE = "user_chatName"

    private const val KEY_FULL_NAME = "user_fullName"

    private const val KEY_SELECTED_IMAGE_URL = "user_selected_image"

    @Keep
    data class UserProfile(
        val chatName: String? = null,
        val departmentKey: String? = null,
        val departmentLabel: String? = null,
        val fullName: String? = null,
        val positionKey: String? = null,
        val positionLabel: String? = null,
        val typeKey: String? = null,
        val typeLabel: String? = null,
        val typeValue: String? = null,
        val image: List<String>? = null
    )

    fun getPreferences(context: Context): SharedPreferences {
        /**
         * Looks the file up by name on every call instead of caching an instance. Private mode
         * limits access to this app.
         */
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun clearUserData(context: Context) {
        // Removes every key in the file, including any not defined by this object. apply() writes
        // asynchronously.
        val editor = getPreferences(context).edit()
        editor.clear()
        editor.apply()
    }

    fun saveUserData(
        context: Context,
        chatName: String?,
        departmentKey: String?,
        departmentLabel: String?,
        fullName: String?,
        image: List<String>?,
        positionKey: String?,
        positionLabel: String?,
        typeKey: String?,
        typeLabel: String?,
        typeValue: String?
    ) {
        // All ten fields are written and applied together, so a save overwrites the whole profile.
        // Passing null to putString removes that key, so a null argument erases the value saved
        // earlier.
        getPreferences(context).edit().apply {
            putString(KEY_CHATNAME_VALUE, chatName)
            putString(KEY_DEPARTMENT_KEY, departmentKey)
            putString(KEY_DEPARTMENT_LABEL, departmentLabel)
            putString(KEY_FULL_NAME, fullName)
            // For example, ["a", "b"] stores "b", while an empty list or null stores null.
            putString(KEY_SELECTED_IMAGE_URL, image?.lastOrNull())  // Use lastOrNull() to avoid exceptions if the list is empty
            putString(KEY_POSITION_KEY, positionKey)
            putString(KEY_POSITION_LABEL, positionLabel)
            putString(KEY_USER_TYPE_KEY, typeKey)
            putString(KEY_USER_TYPE_LABEL, typeLabel)
            putString(KEY_USER_TYPE_VALUE, typeValue)
            apply()
        }
    }

    /**
     * These return null after clearUserData or before any save.
     */
    fun getUserChatName(context: Context): String? = getPreferences(context).getString(KEY_CHATNAME_VALUE, null)
    fun getUserFullName(context: Context): String? = getPreferences(context).getString(KEY_FULL_NAME, null)
    fun getUserTypeKey(context: Context): String? = getPreferences(context).getString(KEY_USER_TYPE_KEY, null)
    fun getUserTypeLabel(context: Context): String? = getPreferences(context).getString(KEY_USER_TYPE_LABEL, null)
    fun getUserTypeValue(context: Context): String? = getPreferences(context).getString(KEY_USER_TYPE_VALUE, null)
    fun getUserImage(context: Context): String? = getPreferences(context).getString(KEY_SELECTED_IMAGE_URL, null)

}
