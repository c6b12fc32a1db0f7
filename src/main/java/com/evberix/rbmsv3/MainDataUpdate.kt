/*
 * Fetches permissions for the record's user type and, only if they are saved, reads the messenger
 * groups, then logs how many there are.
 */
package com.evberix.rbmsv3

import android.util.Log
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs

suspend fun syncUserKey(mainData: Main) {
    // Check user_type value and fetch permissions
    val userTypeValue = mainData.user_type_value
    var permissionsSaved = false
    var messengerGroups: List<String> = emptyList()

    // A null or blank type skips both fetches, so the log reports 0 groups.
    if (!userTypeValue.isNullOrBlank()) {
        permissionsSaved = GlobalUserTypePrefs.fetchAndSaveUserPermissions(userTypeValue)
        if (permissionsSaved) {
            messengerGroups = GlobalUserTypePrefs.messengerGroup("MESSENGER_GROUP")
        }
    }
    Log.d("MainActivity", "Main data observer: Commanding service update. Groups: ${messengerGroups.size}")
}
