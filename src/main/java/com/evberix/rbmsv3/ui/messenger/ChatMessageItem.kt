/*
 * Holds one chat message: its text, sender name and image, group and chat keys, image URIs and an
 * optional quoted reply.
 */
package com.evberix.rbmsv3.ui.messenger

import androidx.annotation.Keep
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

/**
 * Every property has a default, so Firestore can build it through a no-argument constructor, and a
 * null serverTimestamp is filled in by the server on write.
 */
@Keep
data class ChatMessageItem(
    val imageUris: List<String> = emptyList(),
    val messengerChatKey: String = "",
    val messengerGroupKey: String = "",
    val messengerMessage: String = "",
    val user_chatName: String = "",
    val user_image: String = "",
    val userKey: String = "",
    val replyTo_messengerChatKey: String? = null,
    val replyTo_messengerMessage: String? = null,
    val replyTo_user_chatName: String? = null,
    val messengerDateTime: String = "",
    @ServerTimestamp val serverTimestamp: Date? = null
)
