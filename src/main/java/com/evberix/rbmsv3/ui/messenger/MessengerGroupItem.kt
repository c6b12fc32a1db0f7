package com.evberix.rbmsv3.ui.messenger

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

// Data class matching the Firestore document structure
@Keep // Keep this annotation if using ProGuard/R8
data class MessengerGroupItem(
    @get:PropertyName("messengerGroupKey")
    @set:PropertyName("messengerGroupKey")
    var messengerGroupKey: String = "",

    @get:PropertyName("messengerGroupLabel")
    @set:PropertyName("messengerGroupLabel")
    var messengerGroupLabel: String = "",

    @get:PropertyName("messengerGroupIcon")
    @set:PropertyName("messengerGroupIcon")
    var messengerGroupIcon: String = "",

    @get:PropertyName("user_chatName")
    @set:PropertyName("user_chatName")
    var userChatName: String = "",

    @get:PropertyName("messengerMessage")
    @set:PropertyName("messengerMessage")
    var messengerMessage: String = "",

    @get:PropertyName("messengerDateTime")
    @set:PropertyName("messengerDateTime")
    var messengerDateTime: String = "", // Client-side date string, used when no server timestamp is set

    @field:ServerTimestamp
    @get:PropertyName("lastMessageTimestamp")
    @set:PropertyName("lastMessageTimestamp")
    var lastMessageTimestamp: Date? = null, // Use Date for server timestamp

    @get:PropertyName("user_seen")
    @set:PropertyName("user_seen")
    var userSeen: List<String> = emptyList(),

    @get:PropertyName("zStatus")
    @set:PropertyName("zStatus")
    var zStatus: String = "ACTIVE"
)
