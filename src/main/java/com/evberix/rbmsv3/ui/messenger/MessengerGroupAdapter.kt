/*
 * Binds a list of messenger groups to RecyclerView rows, with ListAdapter comparing old and new
 * lists through MessengerGroupDiffCallback. onCreateViewHolder inflates a row binding and gives
 * each holder the current user id once. onBindViewHolder looks up the item and passes it to bind
 * along with the click callback. bind fills in the texts and loads the icon with Glide. It then
 * makes the row bold or normal depending on whether the current user appears in the item's seen
 * list, and shows the message time as a relative label from formatRelativeTime.
 */
package com.evberix.rbmsv3.ui.messenger

import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ItemMessengerGroupBinding
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * When currentUserId is null, every row is drawn in the seen style. Taps on a row pass that row's
 * item to onItemClicked.
 */
class MessengerGroupAdapter(
    private val currentUserId: String?,
    private val onItemClicked: (MessengerGroupItem) -> Unit
) : ListAdapter<MessengerGroupItem, MessengerGroupAdapter.MessengerGroupViewHolder>(MessengerGroupDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessengerGroupViewHolder {
        val binding = ItemMessengerGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MessengerGroupViewHolder(binding, currentUserId)
    }

    override fun onBindViewHolder(holder: MessengerGroupViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onItemClicked)
    }

    class MessengerGroupViewHolder(
        private val binding: ItemMessengerGroupBinding,
        private val currentUserId: String?
    ) : RecyclerView.ViewHolder(binding.root) {

        private val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        /**
         * Holders are recycled, so bind sets every text, typeface and size on each call. Both seen
         * branches below set all three typefaces and sizes, so no style from an earlier row can
         * carry over to this one.
         */
        fun bind(item: MessengerGroupItem, onItemClicked: (MessengerGroupItem) -> Unit) {
            // --- Text Sizes ---
            val baseLabelSize = 14f
            val baseNameSize = 12f
            val baseMessageSize = 12f
            val baseTimeSize = 12f

            binding.messengerGroupLabel.textSize = baseLabelSize
            binding.userChatName.textSize = baseNameSize
            binding.messengerMessage.textSize = baseMessageSize
            binding.messengerDateTime.textSize = baseTimeSize

            // --- Set Data ---
            binding.messengerGroupLabel.text = item.messengerGroupLabel
            binding.userChatName.text = item.userChatName
            binding.messengerMessage.text = item.messengerMessage
            // Format timestamp before setting
            binding.messengerDateTime.text = formatRelativeTime(item.lastMessageTimestamp, item.messengerDateTime)

            // Load group icon
            Glide.with(binding.root.context)
                .load(item.messengerGroupIcon)
                .placeholder(R.drawable.msg_group) // Provide a default placeholder
                .error(R.drawable.msg_group)       // And an error placeholder
                .circleCrop() // Keep circular display
                .into(binding.messengerGroupIcon)

            // --- Handle Seen/Unseen Status ---
            val isSeen = item.userSeen.contains(currentUserId) || currentUserId == null
            // A row is unseen only when a user id is known and item.userSeen lacks it. For
            // example, with userSeen ["a","b"] and current user "c", the row is unseen. Its label
            // stays at 14sp, and its name and message become bold at 14sp.
            if (!isSeen) {
                // Unseen style
                binding.messengerGroupLabel.setTypeface(null, Typeface.BOLD)
                binding.userChatName.setTypeface(null, Typeface.BOLD)
                binding.messengerMessage.setTypeface(null, Typeface.BOLD)

                binding.messengerGroupLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseLabelSize)
                binding.userChatName.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseNameSize + 2)
                binding.messengerMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseMessageSize + 2)
            } else {
                // Seen style (default/normal)
                binding.messengerGroupLabel.setTypeface(null, Typeface.BOLD)
                binding.userChatName.setTypeface(null, Typeface.NORMAL)
                binding.messengerMessage.setTypeface(null, Typeface.NORMAL)

                // In the seen state, the label stays bold but shrinks to 12sp, while the name and
                // message go back to a normal 12sp.
                binding.messengerGroupLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseLabelSize - 2)
                binding.userChatName.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseNameSize)
                binding.messengerMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseMessageSize)
            }

            // --- Click Listener ---
            binding.root.setOnClickListener {
                // The lambda captures the item from this bind call, so rebinding a recycled holder
                // swaps in a listener for its new item.
                onItemClicked(item)
            }
        }


        /**
         * Formats a Date or a date/time string into relative terms.
         * Accepts either a server timestamp (Date) or a client-generated date string.
         */
        fun formatRelativeTime(serverTimestamp: Date?, clientDateTimeString: String): String {
            // The server timestamp wins when present and is converted into the device's zone.
            // Otherwise the client string must match the yyyy-MM-dd HH:mm:ss pattern. A blank
            // string with no timestamp returns an empty label straight out of the function.
            return try {
                val inputDateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                val messageTime = if (serverTimestamp != null) {
                    // Prefer server timestamp
                    LocalDateTime.ofInstant(serverTimestamp.toInstant(), ZoneId.systemDefault())
                } else if (clientDateTimeString.isNotBlank()) {
                    // Fallback to client string
                    LocalDateTime.parse(clientDateTimeString, inputDateTimeFormatter)
                } else {
                    // No valid date info
                    return ""
                }

                val now = LocalDateTime.now(ZoneId.systemDefault())
                // The duration is negative when the message time is later than the device clock.
                // That case is shown as a month and day instead of a relative label.
                val duration = Duration.between(messageTime, now)

                // Future dates: just show the date
                if (duration.isNegative) {
                    return messageTime.format(java.time.format.DateTimeFormatter.ofPattern("MMM dd"))
                }


                when {
                    // The checks run in order, and each count is truncated. For example, 90
                    // seconds gives toMinutes 1, so "1m ago", and 3h 10m gives "3h ago".
                    duration.seconds < 60 -> "Just now"
                    duration.toMinutes() < 60 -> {
                        val minutes = duration.toMinutes()
                        "${minutes}m ago"
                    }

                    duration.toHours() < 24 -> {
                        val hours = duration.toHours()
                        "${hours}h ago"
                    }

                    // This check is only reached at 24 hours or more. So a message from 08:00 on
                    // the previous day, viewed at 10:00, is 26 hours old and shows "Yesterday".
                    // Anything older falls to month and day.
                    now.toLocalDate().minusDays(1) == messageTime.toLocalDate() -> "Yesterday"
                    else -> {
                        // Format date as MMM dd (e.g., Oct 24)
                        messageTime.format(java.time.format.DateTimeFormatter.ofPattern("MMM dd"))
                    }
                }
            } catch (e: java.time.format.DateTimeParseException) {
                // Fallback if clientDateTimeString format is unexpected
                Log.e("TimeFormat", "Error parsing date string: $clientDateTimeString", e)
                // When the client string cannot be parsed, the text before its first space is
                // returned. split always yields at least one element, so a string with no space
                // comes back whole.
                clientDateTimeString.split(" ").firstOrNull() ?: "" // Show date part at least
            } catch (e: Exception) {
                // Any other failure is logged and leaves the time label empty.
                Log.e("TimeFormat", "Unexpected error formatting time: $clientDateTimeString", e)
                ""
            }
        }
    }
}
