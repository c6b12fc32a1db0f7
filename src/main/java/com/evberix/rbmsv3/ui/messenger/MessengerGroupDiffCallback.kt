/*
 * DiffUtil rules for the group list: a group keeps its row while its key stays the same, and any
 * change found by equals makes the adapter rebind that row.
 */
package com.evberix.rbmsv3.ui.messenger

import androidx.recyclerview.widget.DiffUtil

/**
 * Groups are the same item when their messengerGroupKey matches.
 */
class MessengerGroupDiffCallback : DiffUtil.ItemCallback<MessengerGroupItem>() {
    override fun areItemsTheSame(oldItem: MessengerGroupItem, newItem: MessengerGroupItem): Boolean {
        return oldItem.messengerGroupKey == newItem.messengerGroupKey
    }

    /**
     * Only reached when areItemsTheSame is true; it compares the items with equals.
     */
    override fun areContentsTheSame(oldItem: MessengerGroupItem, newItem: MessengerGroupItem): Boolean {
        return oldItem == newItem
    }
}
