/*
 * Holds one record of user, sticky-message and status fields. Every property defaults to empty or
 * null, so Kotlin also generates a no-argument constructor. The data class bases equality, hashing
 * and copy on all these properties.
 */
package com.evberix.rbmsv3

import androidx.annotation.Keep

/**
 * Keep stops the shrinker from removing or renaming this class and its members, so the property
 * names stay as written. Only id is read-only. The two password fields are typed Any, so they
 * accept values of any type.
 */
@Keep //optional: add this annotation to prevent shrinking when enabling minifier.
data class Main(
        val id: String = "",
        var userKey : String? = null,
        var sticky_message : String? = null,
        var sticky_status : String? = null,
        var sticky_title : String? = null,
        var user_Otp : String? = null,
        var user_chatName : String? = null,
        var user_departmentKey : String? = null,
        var user_department_label : String? = null,
        var user_deviceId : String? = null,
        var user_fullName : String? = null,
        var user_image : List<String>? = null,
        var user_lastLogin : String? = null,
        var user_passWord1 : Any? = null,
        var user_passWord2 : Any? = null,
        var user_policy : String? = null,
        var user_positionKey : String? = null,
        var user_position_label : String? = null,
        var user_typeKey : String? = null,
        var user_type_label : String? = null,
        var user_type_value : String? = null,
        var user_userName : String? = null,
        var zStatus : String? = null,
        var zUpDateTime : String? = null
)
