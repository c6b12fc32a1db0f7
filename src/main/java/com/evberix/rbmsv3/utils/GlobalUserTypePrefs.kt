/*
 * Keeps a per-user-type permission table in a private SharedPreferences file so that the rest of
 * the app can check permissions synchronously. initialize must run first with any Context. Every
 * other public method except getAllPermissionKeys goes through checkInitialized, which throws
 * IllegalStateException until then. fetchAndSaveUserPermissions suspends on a Firestore query
 * against the "user_type" collection and writes one value for each name in getAllPermissionKeys: a
 * Boolean for most names, and a string set for MESSENGER_GROUP. hasPermission and messengerGroup
 * read those stored values back. clearPermissions and clearMessengerGroup wipe them, and the fetch
 * also wipes them when it finds no match or fails.
 */
package com.evberix.rbmsv3.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * The state lives in a singleton, so every caller in the process shares one prefs file and one
 * Firestore handle.
 */
object GlobalUserTypePrefs {
    /**
     * Once set by initialize it is never reset, so it stays bound to the application context of
     * the first caller.
     */
    private var appContext: Context? = null
    /**
     * It is assigned in the same step as appContext, so the two are either both null or both set.
     */
    private var prefs: SharedPreferences? = null
    /**
     * The default Firestore instance is obtained when this object is first loaded, which happens
     * on the first access to any of its members.
     */
    private val db = Firebase.firestore

    fun initialize(context: Context) {
        // Only the first call has any effect; later calls, even with a different Context, are
        // ignored. The application context is stored rather than the argument itself, so that an
        // Activity passed in is not kept alive by this singleton.
        if (appContext == null) {
            appContext = context.applicationContext
            prefs = appContext!!.getSharedPreferences("user_type_prefs", Context.MODE_PRIVATE)
            Log.i("GlobalUserTypePrefs", "GlobalUserTypePrefs initialized.")
        }
    }

    fun checkInitialized() {
        // It throws rather than returning a status, so callers get an exception, not a default
        // value, when initialize has not run.
        if (appContext == null || prefs == null) {
            throw IllegalStateException("GlobalUserTypePrefs has not been initialized. Call initialize(context) first.")
        }
    }

    /**
     * Returns the stored Boolean for the key, or false when the key was never written. For
     * example, after a fetch in which the document's TRACKER field was "active",
     * hasPermission("TRACKER") is true.
     */
    fun hasPermission(permissionKey: String): Boolean {
        checkInitialized()
        // MESSENGER_GROUP holds a string set, and getBoolean would throw ClassCastException on it,
        // so this key is answered false up front.
        if (permissionKey == "MESSENGER_GROUP") {
            Log.w("GlobalUserTypePrefs", "Attempted to call hasPermission on MESSENGER_GROUP key. This key stores a Set, not a Boolean.")
            return false
        }
        // The elvis only satisfies the nullable field type, since checkInitialized has already
        // ensured prefs is set.
        return prefs?.getBoolean(permissionKey, false) ?: false
    }

    /**
     * Reads a string-set key as a List; a key that was never written gives an empty list. The
     * element order follows the set's iteration order, which is not fixed.
     */
    fun messengerGroup(permissionKey: String): List<String> {
        checkInitialized()
        Log.d("GlobalUserTypePrefs", "Attempting to read key '$permissionKey' in messengerGroup.")

        try {
            // Check the value before trying to cast it
            val valueBeforeCast = prefs?.all?.get(permissionKey)
            // This branch only logs the raw stored type, which helps tell a missing key apart from
            // a key stored under another type.
            if (valueBeforeCast != null) {
                Log.d("GlobalUserTypePrefs", "Value for key '$permissionKey' before attempting getStringSet is of type: ${valueBeforeCast::class.simpleName}, value: $valueBeforeCast")
            } else {
                Log.d("GlobalUserTypePrefs", "No value found for key '$permissionKey' before attempting getStringSet.")
            }

            // getStringSet throws ClassCastException when the key holds a non-set value, for
            // example a Boolean written under the same name.
            val storedSet = prefs?.getStringSet(permissionKey, emptySet<String>())
            Log.d("GlobalUserTypePrefs", "messengerGroup for key '$permissionKey' successfully retrieved: $storedSet")

            // Copying into a List means callers never hold the set that SharedPreferences
            // returned, which Android says must not be modified.
            return storedSet?.toList() ?: emptyList()

        } catch (e: ClassCastException) {
            // A type mismatch is the only failure that reaches the caller: every stored entry is
            // dumped to the log first, and then the exception is rethrown.
            Log.e("GlobalUserTypePrefs", "CRITICAL_ERROR in messengerGroup: Key '$permissionKey' exists but is NOT a Set. Actual type found was likely Boolean.", e)
            prefs?.all?.forEach { entry ->
                Log.e("GlobalUserTypePrefs", "Current Prefs: Key=${entry.key}, Value=${entry.value}, Type=${entry.value?.let{it::class.simpleName}}")
            }
            throw e
        } catch (e: Exception) {
            // Any other exception is logged and turned into an empty list, so the caller sees the
            // same result as for a missing key.
            Log.e("GlobalUserTypePrefs", "Error in messengerGroup for key '$permissionKey'", e)
            return emptyList()
        }
    }

    /**
     * Returns true only when a matching document was found and its values were written. On every
     * other outcome except cancellation, it returns false and the stored permissions are wiped.
     * Source.DEFAULT asks the server and falls back to Firestore's local cache when the server
     * cannot be reached.
     */
    suspend fun fetchAndSaveUserPermissions(userTypeValue: String): Boolean {
        checkInitialized()
        Log.d("GlobalUserTypePrefs", "Fetching permissions for userType: $userTypeValue using field 'user_type_value'")

        try {
            val querySnapshot = db.collection("user_type")
                .whereEqualTo("user_type_value", userTypeValue)
                .get(Source.DEFAULT)
                .await()

            // Clearing here stops the permissions of a previously fetched user type from outliving
            // a user type that no longer exists.
            if (querySnapshot.isEmpty) {
                Log.w("GlobalUserTypePrefs", "No user type document found for user_type_value: $userTypeValue")
                clearPermissions()
                return false
            }

            // When several documents share the same user_type_value, only the first one returned
            // is used and the rest are ignored.
            val document: DocumentSnapshot = querySnapshot.documents.first()
            Log.d("GlobalUserTypePrefs", "Found document ID: ${document.id} for userType: $userTypeValue")

            val editor = prefs?.edit()
            if (editor == null) {
                Log.e("GlobalUserTypePrefs", "SharedPreferences (prefs) is null, cannot save permissions.")
                return false
            }

            // Every listed key is written, so a field that is missing from the document is stored
            // as false and overwrites any earlier true value. Keys that are stored but not in this
            // list are left in place, because the editor does not clear first.
            val permissionKeys = getAllPermissionKeys()
            for (key in permissionKeys) {
                if (key == "MESSENGER_GROUP") {
                    // Read MESSENGER_GROUP as a List
                    val messengerGroupList = document.get(key) as? List<*> // Get as a generic List
                    if (messengerGroupList != null) {
                        // Convert List<*> to Set<String>, ensuring elements are Strings
                        val stringSet = messengerGroupList.filterIsInstance<String>().toSet()
                        editor.putStringSet(key, stringSet)
                        Log.i("GlobalUserTypePrefs", "Saved '$key' as Set<String>: $stringSet")
                    } else {
                        editor.putStringSet(key, emptySet()) // Save empty set if field is missing or not a list
                        Log.w("GlobalUserTypePrefs", "'$key' in Firestore was not a List (or was null). Saved empty set. Firestore value: ${document.get(key)}")
                    }
                } else {
                    // For other keys, only "ACTIVE" (case-insensitive) grants the permission
                    val statusValue = document.getString(key)
                    // The comparison is made on a nullable String, so a missing or null field
                    // compares false without a null check. "Active" gives true, while "INACTIVE"
                    // and a missing field give false.
                    val booleanValue = statusValue.equals("ACTIVE", ignoreCase = true)
                    editor.putBoolean(key, booleanValue)
                }
            }

            Log.i("GlobalUserTypePrefs", "Successfully processed and saved permissions from Firestore for $userTypeValue")
            // No value reaches the preferences before this call. An exception raised earlier in
            // the loop therefore leaves the old values in place until the catch below clears them.
            // apply updates memory at once and writes to disk in the background.
            editor.apply()
            return true
        } catch (e: CancellationException) {
            // A cancelled caller is not a failed fetch: the saved permissions stay.
            throw e
        } catch (e: Exception) {
            Log.e("GlobalUserTypePrefs", "Error fetching user permissions for $userTypeValue", e)
            // Any failure wipes the whole file, so the user ends up with no permissions rather
            // than a stale or half-written set.
            clearPermissions()
            return false
        }
    }

    /**
     * Removes every key in the prefs file, including MESSENGER_GROUP, in one asynchronous apply.
     */
    fun clearPermissions() {
        checkInitialized()
        prefs?.edit()?.apply {
            clear()
            Log.i("GlobalUserTypePrefs", "Cleared all permissions from SharedPreferences.")
            apply()
        }
    }

    /**
     * Unlike clearPermissions, this removes only the set key, and every Boolean permission stays
     * as it was.
     */
    fun clearMessengerGroup() {
        checkInitialized()
        prefs?.edit()?.apply {
            remove("MESSENGER_GROUP")
            Log.i("GlobalUserTypePrefs", "Cleared 'MESSENGER_GROUP' from SharedPreferences.")
            apply()
        } ?: Log.e("GlobalUserTypePrefs", "SharedPreferences (prefs) is null, cannot clear MESSENGER_GROUP.")
    }

    // Defines the keys to fetch and save
    fun getAllPermissionKeys(): List<String> {
        // A new list is built on each call. MESSENGER_GROUP is the one name that the fetch stores
        // as a string set, and each other name is stored as a Boolean. Adding a name here makes
        // the next fetch write it. A new set-valued name would also need its own branch in the
        // fetch loop and in hasPermission.
        return listOf(
            "TRACKER", "MESSENGER_GROUP",
            "ADMISSION_CANCONFIRMATION", "ADMISSION_CANCONFIRMATION_NOTIFICATION", "ADMISSION_CANREADY", "ADMISSION_CANREADY_NOTIFICATION", "ADMISSION_CANVACANT", "ADMISSION_CANVACANT_NOTIFICATION",
            "ADMISSION_CANCELLATION", "ADMISSION_CANCELLATION_NOTIFICATION", "ADMISSION_CANCELLATION_PRIMARY", "ADMISSION_CANCELLATION_SECONDARY", "ADMISSION_CANCELLATION_STRICT",
            "ADMISSION_CONFIRMATION", "ADMISSION_CONFIRMATION_NOTIFICATION", "ADMISSION_CONFIRMATION_PRIMARY", "ADMISSION_CONFIRMATION_SECONDARY", "ADMISSION_CONFIRMATION_STRICT",
            "ADMISSION_DONE1", "ADMISSION_DONE1_NOTIFICATION", "ADMISSION_DONE1_PRIMARY", "ADMISSION_DONE1_SECONDARY", "ADMISSION_DONE1_STRICT",
            "ADMISSION_DONE2", "ADMISSION_DONE2_NOTIFICATION", "ADMISSION_DONE2_PRIMARY", "ADMISSION_DONE2_SECONDARY", "ADMISSION_DONE2_STRICT",
            "ADMISSION_MAINTENANCE", "ADMISSION_MAINTENANCE_NOTIFICATION", "ADMISSION_MAINTENANCE_PRIMARY", "ADMISSION_MAINTENANCE_SECONDARY", "ADMISSION_MAINTENANCE_STRICT",
            "ADMISSION_NEW", "ADMISSION_NEW_NOTIFICATION", "ADMISSION_NEW_PRIMARY", "ADMISSION_NEW_SECONDARY", "ADMISSION_NEW_STRICT",
            "ADMISSION_OCCUPIED", "ADMISSION_OCCUPIED_NOTIFICATION",
            "ADMISSION_ONGOING", "ADMISSION_ONGOING_NOTIFICATION", "ADMISSION_ONGOING_PRIMARY", "ADMISSION_ONGOING_SECONDARY", "ADMISSION_ONGOING_STRICT",
            "ADMISSION_PENDING", "ADMISSION_PENDING_NOTIFICATION", "ADMISSION_PENDING_PRIMARY", "ADMISSION_PENDING_SECONDARY", "ADMISSION_PENDING_STRICT",
            "ADMISSION_READY", "ADMISSION_READY_NOTIFICATION", "ADMISSION_READY_PRIMARY", "ADMISSION_READY_SECONDARY", "ADMISSION_READY_STRICT",
            "ADMISSION_VACANT", "ADMISSION_VACANT_NOTIFICATION", "ADMISSION_VACANT_PRIMARY", "ADMISSION_VACANT_SECONDARY", "ADMISSION_VACANT_STRICT",

            "HOUSEKEEPING_CANCONFIRMATION", "HOUSEKEEPING_CANCONFIRMATION_NOTIFICATION", "HOUSEKEEPING_CANREADY", "HOUSEKEEPING_CANREADY_NOTIFICATION", "HOUSEKEEPING_CANVACANT", "HOUSEKEEPING_CANVACANT_NOTIFICATION",
            "HOUSEKEEPING_CANCELLATION", "HOUSEKEEPING_CANCELLATION_NOTIFICATION", "HOUSEKEEPING_CANCELLATION_PRIMARY", "HOUSEKEEPING_CANCELLATION_SECONDARY", "HOUSEKEEPING_CANCELLATION_STRICT",
            "HOUSEKEEPING_CONFIRMATION", "HOUSEKEEPING_CONFIRMATION_NOTIFICATION", "HOUSEKEEPING_CONFIRMATION_PRIMARY", "HOUSEKEEPING_CONFIRMATION_SECONDARY", "HOUSEKEEPING_CONFIRMATION_STRICT",
            "HOUSEKEEPING_DONE1", "HOUSEKEEPING_DONE1_NOTIFICATION", "HOUSEKEEPING_DONE1_PRIMARY", "HOUSEKEEPING_DONE1_SECONDARY", "HOUSEKEEPING_DONE1_STRICT",
            "HOUSEKEEPING_DONE2", "HOUSEKEEPING_DONE2_NOTIFICATION", "HOUSEKEEPING_DONE2_PRIMARY", "HOUSEKEEPING_DONE2_SECONDARY", "HOUSEKEEPING_DONE2_STRICT",
            "HOUSEKEEPING_MAINTENANCE", "HOUSEKEEPING_MAINTENANCE_NOTIFICATION", "HOUSEKEEPING_MAINTENANCE_PRIMARY", "HOUSEKEEPING_MAINTENANCE_SECONDARY", "HOUSEKEEPING_MAINTENANCE_STRICT",
            "HOUSEKEEPING_NEW", "HOUSEKEEPING_NEW_NOTIFICATION", "HOUSEKEEPING_NEW_PRIMARY", "HOUSEKEEPING_NEW_SECONDARY", "HOUSEKEEPING_NEW_STRICT",
            "HOUSEKEEPING_OCCUPIED", "HOUSEKEEPING_OCCUPIED_NOTIFICATION", "HOUSEKEEPING_OCCUPIED_PRIMARY", "HOUSEKEEPING_OCCUPIED_SECONDARY", "HOUSEKEEPING_OCCUPIED_STRICT",
            "HOUSEKEEPING_ONGOING", "HOUSEKEEPING_ONGOING_NOTIFICATION", "HOUSEKEEPING_ONGOING_PRIMARY", "HOUSEKEEPING_ONGOING_SECONDARY", "HOUSEKEEPING_ONGOING_STRICT",
            "HOUSEKEEPING_PENDING", "HOUSEKEEPING_PENDING_NOTIFICATION", "HOUSEKEEPING_PENDING_PRIMARY", "HOUSEKEEPING_PENDING_SECONDARY", "HOUSEKEEPING_PENDING_STRICT",
            "HOUSEKEEPING_READY", "HOUSEKEEPING_READY_NOTIFICATION", "HOUSEKEEPING_READY_PRIMARY", "HOUSEKEEPING_READY_SECONDARY", "HOUSEKEEPING_READY_STRICT",
            "HOUSEKEEPING_VACANT", "HOUSEKEEPING_VACANT_NOTIFICATION", "HOUSEKEEPING_VACANT_PRIMARY", "HOUSEKEEPING_VACANT_SECONDARY", "HOUSEKEEPING_VACANT_STRICT",

            "MAINTENANCE_CANCONFIRMATION", "MAINTENANCE_CANCONFIRMATION_NOTIFICATION", "MAINTENANCE_CANREADY", "MAINTENANCE_CANREADY_NOTIFICATION", "MAINTENANCE_CANVACANT", "MAINTENANCE_CANVACANT_NOTIFICATION",
            "MAINTENANCE_CANCELLATION", "MAINTENANCE_CANCELLATION_NOTIFICATION", "MAINTENANCE_CANCELLATION_PRIMARY", "MAINTENANCE_CANCELLATION_SECONDARY", "MAINTENANCE_CANCELLATION_STRICT",
            "MAINTENANCE_CONFIRMATION", "MAINTENANCE_CONFIRMATION_NOTIFICATION", "MAINTENANCE_CONFIRMATION_PRIMARY", "MAINTENANCE_CONFIRMATION_SECONDARY", "MAINTENANCE_CONFIRMATION_STRICT",
            "MAINTENANCE_DONE1", "MAINTENANCE_DONE1_NOTIFICATION", "MAINTENANCE_DONE1_PRIMARY", "MAINTENANCE_DONE1_SECONDARY", "MAINTENANCE_DONE1_STRICT",
            "MAINTENANCE_DONE2", "MAINTENANCE_DONE2_NOTIFICATION", "MAINTENANCE_DONE2_PRIMARY", "MAINTENANCE_DONE2_SECONDARY", "MAINTENANCE_DONE2_STRICT",
            "MAINTENANCE_MAINTENANCE", "MAINTENANCE_MAINTENANCE_NOTIFICATION", "MAINTENANCE_MAINTENANCE_PRIMARY", "MAINTENANCE_MAINTENANCE_SECONDARY", "MAINTENANCE_MAINTENANCE_STRICT",
            "MAINTENANCE_NEW", "MAINTENANCE_NEW_NOTIFICATION", "MAINTENANCE_NEW_PRIMARY", "MAINTENANCE_NEW_SECONDARY", "MAINTENANCE_NEW_STRICT",
            "MAINTENANCE_OCCUPIED", "MAINTENANCE_OCCUPIED_NOTIFICATION", "MAINTENANCE_OCCUPIED_PRIMARY", "MAINTENANCE_OCCUPIED_SECONDARY", "MAINTENANCE_OCCUPIED_STRICT",
            "MAINTENANCE_ONGOING", "MAINTENANCE_ONGOING_NOTIFICATION", "MAINTENANCE_ONGOING_PRIMARY", "MAINTENANCE_ONGOING_SECONDARY", "MAINTENANCE_ONGOING_STRICT",
            "MAINTENANCE_PENDING", "MAINTENANCE_PENDING_NOTIFICATION", "MAINTENANCE_PENDING_PRIMARY", "MAINTENANCE_PENDING_SECONDARY", "MAINTENANCE_PENDING_STRICT",
            "MAINTENANCE_READY", "MAINTENANCE_READY_NOTIFICATION", "MAINTENANCE_READY_PRIMARY", "MAINTENANCE_READY_SECONDARY", "MAINTENANCE_READY_STRICT",
            "MAINTENANCE_VACANT", "MAINTENANCE_VACANT_NOTIFICATION", "MAINTENANCE_VACANT_PRIMARY", "MAINTENANCE_VACANT_SECONDARY", "MAINTENANCE_VACANT_STRICT",

            "DISCHARGE_CANCONFIRMATION", "DISCHARGE_CANCONFIRMATION_NOTIFICATION", "DISCHARGE_CANREADY", "DISCHARGE_CANREADY_NOTIFICATION", "DISCHARGE_CANVACANT", "DISCHARGE_CANVACANT_NOTIFICATION",
            "DISCHARGE_CANCELLATION", "DISCHARGE_CANCELLATION_NOTIFICATION", "DISCHARGE_CANCELLATION_PRIMARY", "DISCHARGE_CANCELLATION_SECONDARY", "DISCHARGE_CANCELLATION_STRICT",
            "DISCHARGE_CONFIRMATION", "DISCHARGE_CONFIRMATION_NOTIFICATION", "DISCHARGE_CONFIRMATION_PRIMARY", "DISCHARGE_CONFIRMATION_SECONDARY", "DISCHARGE_CONFIRMATION_STRICT",
            "DISCHARGE_DISCHARGE", "DISCHARGE_DISCHARGE_NOTIFICATION", "DISCHARGE_DISCHARGE_PRIMARY","DISCHARGE_DISCHARGE_SECONDARY", "DISCHARGE_DISCHARGE_STRICT",
            "DISCHARGE_DONE1", "DISCHARGE_DONE1_NOTIFICATION", "DISCHARGE_DONE1_PRIMARY", "DISCHARGE_DONE1_SECONDARY", "DISCHARGE_DONE1_STRICT",
            "DISCHARGE_DONE2", "DISCHARGE_DONE2_NOTIFICATION", "DISCHARGE_DONE2_PRIMARY", "DISCHARGE_DONE2_SECONDARY", "DISCHARGE_DONE2_STRICT",
            "DISCHARGE_NEW", "DISCHARGE_NEW_NOTIFICATION", "DISCHARGE_NEW_PRIMARY", "DISCHARGE_NEW_SECONDARY", "DISCHARGE_NEW_STRICT",
            "DISCHARGE_OCCUPIED", "DISCHARGE_OCCUPIED_NOTIFICATION", "DISCHARGE_OCCUPIED_PRIMARY", "DISCHARGE_OCCUPIED_SECONDARY", "DISCHARGE_OCCUPIED_STRICT",
            "DISCHARGE_ONGOING", "DISCHARGE_ONGOING_NOTIFICATION", "DISCHARGE_ONGOING_PRIMARY", "DISCHARGE_ONGOING_SECONDARY", "DISCHARGE_ONGOING_STRICT",
            "DISCHARGE_PENDING", "DISCHARGE_PENDING_NOTIFICATION", "DISCHARGE_PENDING_PRIMARY", "DISCHARGE_PENDING_SECONDARY", "DISCHARGE_PENDING_STRICT",
            "DISCHARGE_READY", "DISCHARGE_READY_NOTIFICATION", "DISCHARGE_READY_PRIMARY", "DISCHARGE_READY_SECONDARY", "DISCHARGE_READY_STRICT",
            "DISCHARGE_VACANT", "DISCHARGE_VACANT_NOTIFICATION", "DISCHARGE_VACANT_PRIMARY", "DISCHARGE_VACANT_SECONDARY", "DISCHARGE_VACANT_STRICT"

        )
    }
}
