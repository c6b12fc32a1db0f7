/*
 * DiffUtil rules for chat messages: identity comes from the key, so an edited message updates in
 * place, and any other field difference rebinds that row.
 */
package com.evberix.rbmsv3.ui.messenger

import androidx.recyclerview.widget.DiffUtil

/**
 * Messages are the same item when their messengerChatKey matches.
 */
class ChatMessageDiffCallback : DiffUtil.ItemCallback<ChatMessageItem>() {
    /**
     * Two items with equal keys are treated as one message, so a changed text or status becomes an
     * update, not a remove and insert.
     */
    override fun areItemsTheSame(oldItem: ChatMessageItem, newItem: ChatMessageItem): Boolean {
        return oldItem.messengerChatKey == newItem.messengerChatKey
    }

    override fun areContentsTheSame(oldItem: ChatMessageItem, newItem: ChatMessageItem): Boolean {
        return oldItem == newItem
    }
}
