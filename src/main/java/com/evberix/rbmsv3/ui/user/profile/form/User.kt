package com.evberix.rbmsv3.ui.user.profile.form

import androidx.annotation.Keep

/**
 * The user/{uid} fields the profile form reads and writes. Every parameter has a default, so a
 * no-argument constructor exists for Firestore mapping; set with merge writes every property here.
 */
@Keep
data class User(
        var userKey : String? = null,
        var updatedAt : String? = null,
        var user_chatName : String? = null,
        var user_fullName : String? = null,
        var user_userName : String? = null,
        var user_image : List<String>? = null,
        var user_passWord1 : Any? = null,
        var user_passWord2 : Any? = null
)
