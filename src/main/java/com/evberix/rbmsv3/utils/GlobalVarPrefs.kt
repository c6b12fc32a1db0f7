/*
 * Provides a process-wide store of string and boolean values in its own preferences file.
 * initialize must run once, normally with any Context, before the other methods; until then
 * checkInitialized makes each of them throw IllegalStateException.
 */
package com.evberix.rbmsv3.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit

object GlobalVarPrefs {
    private const val PREF_NAME = "global_variables_prefs"

    @JvmField
    @Volatile
    var prefs: SharedPreferences? = null

    @JvmField
    @Volatile
    var appContext: Context? = null

    fun initialize(context: Context) {
        // Prevent re-initialization if already initialized
        if (appContext == null) {
            // The second check inside the lock stops two racing callers from both initializing.
            synchronized(this) {
                if (appContext == null) {
                    // The application context is kept rather than the caller's context, so a
                    // shorter-lived context is not held.
                    appContext = context.applicationContext // Use application context
                    prefs = appContext!!.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                    Log.i("GlobalVarPrefs", "GlobalVarPrefs initialized.")
                }
            }
        }
    }

    fun checkInitialized() {
        if (prefs == null || appContext == null) {
            throw IllegalStateException("GlobalVarPrefs has not been initialized.")
        }
    }

    fun saveString(key: String, value: String?) {
        checkInitialized()
        prefs?.edit {
            // A null value removes the key, so a later getString returns its default.
            if (value == null) remove(key) else putString(key, value)
        }
    }

    fun setBoolean(key: String, value: Boolean) {
        checkInitialized()
        // commit = false means the write is applied asynchronously.
        prefs?.edit(commit = false) {
            putBoolean(key, value)
            Log.d("GlobalVarPrefs", "Saved Boolean value for key: $key, Value: $value")
        }
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        checkInitialized()
        return prefs?.getString(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        checkInitialized()
        // The elvis fallback is only reached if prefs is null.
        return prefs?.getBoolean(key, defaultValue) ?: defaultValue
    }
}
