/*
 * Shows a chat as a RecyclerView list in two layouts: messages whose userKey equals currentUserId
 * use the sent layout, and all others use the received layout. The ListAdapter diffs each
 * submitted list with ChatMessageDiffCallback, and getItemViewType picks the layout.
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the item to that
 * holder's bind. Each holder fills text, timestamp, reply preview and an image grid, and passes
 * reply and image taps back through the constructor callbacks. Both holders use formatTimestamp
 * from the outer class.
 */
package com.evberix.rbmsv3.ui.messenger

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ItemChatMessageReceivedBinding
import com.evberix.rbmsv3.databinding.ItemChatMessageSentBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ListAdapter for displaying chat messages.
 * Submits List<ChatMessageItem> to this adapter.
 *
 * @param currentUserId The ID of the current logged-in user.
 * @param onReplyPreviewClicked Callback invoked when a reply preview is clicked.
 * @param onImageClicked Callback invoked when an image is clicked.
 */
class ChatAdapter(
    private val currentUserId: String,
    private val onReplyPreviewClicked: (replyMessageKey: String?) -> Unit,
    private val onImageClicked: (imageUrl: String) -> Unit,
) :
    ListAdapter<ChatMessageItem, RecyclerView.ViewHolder>(ChatMessageDiffCallback()) {

    /**
     * Only the values matter here: getItemViewType returns one of these two, and
     * onCreateViewHolder tests for VIEW_TYPE_SENT alone.
     */
    companion object {
        private const val VIEW_TYPE_SENT = 1
        private const val VIEW_TYPE_RECEIVED = 2
    }

    /**
     * Determines the view type for the item at the given position.
     * Uses getItem(position) to access the ChatMessageItem from the ListAdapter.
     */
    override fun getItemViewType(position: Int): Int {
        // It's important to get the item for the given position from the list managed by ListAdapter
        if (position < 0 || position >= itemCount) {
            // An out-of-range position is logged and falls back to the received type, so getItem
            // is never called with a bad index.
            Log.w(
                "ChatAdapter",
                "getItemViewType called with invalid position: $position, itemCount: $itemCount"
            )
            return VIEW_TYPE_RECEIVED // Fall back to the received layout
        }
        // For example, with currentUserId "u1", an item with userKey "u1" gives VIEW_TYPE_SENT,
        // and "u2" or any other key gives VIEW_TYPE_RECEIVED.
        val item = getItem(position)
        // Compare the userKey from the message with the currentUserId
        return if (item.userKey == currentUserId) {
            VIEW_TYPE_SENT
        } else {
            VIEW_TYPE_RECEIVED
        }
    }

    /**
     * Creates the correct ViewHolder based on viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than VIEW_TYPE_SENT builds a received holder, which matches the
        // fallback in getItemViewType.
        return if (viewType == VIEW_TYPE_SENT) {
            val binding = ItemChatMessageSentBinding.inflate(inflater, parent, false)
            SentMessageViewHolder(binding, onReplyPreviewClicked, onImageClicked)
        } else { // VIEW_TYPE_RECEIVED
            val binding = ItemChatMessageReceivedBinding.inflate(inflater, parent, false)
            ReceivedMessageViewHolder(binding, onReplyPreviewClicked, onImageClicked)
        }
    }

    /**
     * Binds data to the ViewHolder.
     * Uses getItem(position) to get the ChatMessageItem for binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With a bad position the holder is not bound, so it keeps whatever it showed before.
        if (position < 0 || position >= itemCount) {
            Log.w(
                "ChatAdapter",
                "onBindViewHolder called with invalid position: $position, itemCount: $itemCount"
            )
            return
        }
        val messageItem = getItem(position)

        // A holder of any other class is left unbound.
        if (holder is SentMessageViewHolder) {
            holder.bind(messageItem)
        } else if (holder is ReceivedMessageViewHolder) {
            holder.bind(messageItem)
        }
    }

    /**
     * ViewHolder for a sent message (sent by the current user).
     */
    inner class SentMessageViewHolder(
        private val binding: ItemChatMessageSentBinding,
        private val onReplyClicked: (replyMessageKey: String?) -> Unit,
        private val onImageItemClicked: (imageUrl: String) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created on the first bind that has images and then kept, so a recycled holder reuses the
         * same nested adapter for later messages.
         */
        private var imagesAdapter: MessageImagesAdapter? = null

        fun bind(message: ChatMessageItem) {
            // Text
            if (message.messengerMessage.isNotBlank()) {
                binding.textViewMessageContentSent.text = message.messengerMessage
                binding.textViewMessageContentSent.visibility = View.VISIBLE
            } else {
                binding.textViewMessageContentSent.visibility = View.GONE
            }

            // Timestamp
            binding.textViewMessageTimestampSent.text = formatTimestamp(message.serverTimestamp)

            // Reply preview
            if (message.replyTo_messengerChatKey != null && message.replyTo_messengerChatKey != "") {
                // The preview is shown only for a non-null, non-empty reply key. These binding
                // views are reached with safe calls, so each step is skipped if the view is null.
                binding.layoutReplyPreviewSent?.visibility = View.VISIBLE
                // A null replied-to name shows as "User".
                binding.replySenderNameSent?.text = message.replyTo_user_chatName ?: "User"
                binding.replyMessageContentSent?.text = message.replyTo_messengerMessage

                // The listener captures this bind's message, so a tap reports the key of the
                // message bound most recently.
                binding.layoutReplyPreviewSent?.setOnClickListener {
                    message.replyTo_messengerChatKey?.let { replyMessageKey ->
                        onReplyClicked(replyMessageKey)
                    }
                }
            } else {
                // Holders are recycled, so the old listener is removed here. Otherwise a message
                // without a reply could still report an earlier message's key.
                binding.layoutReplyPreviewSent?.visibility = View.GONE
                binding.layoutReplyPreviewSent?.setOnClickListener(null)
            }

            // Images
            if (message.imageUris.isNullOrEmpty().not()) {
                binding.recyclerViewMessageImagesSent?.visibility = View.VISIBLE
                if (imagesAdapter == null) {
                    imagesAdapter =
                        MessageImagesAdapter { imageUrl -> onImageItemClicked(imageUrl) }
                    binding.recyclerViewMessageImagesSent?.adapter = imagesAdapter
                }
                imagesAdapter?.submitList(message.imageUris)
            } else {
                binding.recyclerViewMessageImagesSent?.visibility = View.GONE
                // Submitting an empty list clears images left from an earlier bind. If no adapter
                // was ever created, the safe call does nothing.
                imagesAdapter?.submitList(emptyList())
            }
        }
    }

    /**
     * ViewHolder for a received message (from other users).
     */
    inner class ReceivedMessageViewHolder(
        private val binding: ItemChatMessageReceivedBinding,
        private val onReplyClicked: (replyMessageKey: String?) -> Unit,
        private val onImageItemClicked: (imageUrl: String) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        private var imagesAdapter: MessageImagesAdapter? = null

        /**
         * Unlike the sent layout, these binding views are reached without safe calls, and the
         * sender name and profile image are bound as well.
         */
        fun bind(message: ChatMessageItem) {
            // Sender name and timestamp
            binding.textViewSenderNameReceived.text = message.user_chatName
            binding.textViewMessageTimestampReceived.text =
                formatTimestamp(message.serverTimestamp)

            // Reply preview
            if (message.replyTo_messengerChatKey != null && message.replyTo_messengerChatKey != "") {
                // Same rule as the sent holder: the preview needs a non-null, non-empty reply key,
                // and a null name falls back to "User".
                binding.layoutReplyPreviewReceived.visibility = View.VISIBLE
                binding.replySenderNameReceived.text = message.replyTo_user_chatName ?: "User"
                binding.replyMessageContentReceived.text = message.replyTo_messengerMessage

                // Click listener reporting the key of the replied-to message
                binding.layoutReplyPreviewReceived.setOnClickListener {
                    message.replyTo_messengerChatKey?.let { replyMessageKey ->
                        onReplyClicked(replyMessageKey)
                    }
                }
            } else {
                // The listener is cleared for the same recycling reason as in the sent holder.
                binding.layoutReplyPreviewReceived.visibility = View.GONE
                binding.layoutReplyPreviewReceived.setOnClickListener(null)
            }

            // Message content
            if (message.messengerMessage.isNotBlank()) {
                // A whitespace-only message hides the text view here too.
                binding.textViewMessageContentReceived.text = message.messengerMessage
                binding.textViewMessageContentReceived.visibility = View.VISIBLE
            } else {
                binding.textViewMessageContentReceived.visibility = View.GONE
            }

            // Message images
            if (message.imageUris.isNullOrEmpty().not()) {
                // The nested image adapter is created lazily and reused across binds, as in the
                // sent holder.
                binding.recyclerViewMessageImagesReceived.visibility = View.VISIBLE
                if (imagesAdapter == null) {
                    imagesAdapter =
                        MessageImagesAdapter { imageUrl -> onImageItemClicked(imageUrl) }
                    binding.recyclerViewMessageImagesReceived.adapter = imagesAdapter
                }
                imagesAdapter?.submitList(message.imageUris)
            } else {
                binding.recyclerViewMessageImagesReceived.visibility = View.GONE
                // An empty submission clears images from a recycled holder.
                imagesAdapter?.submitList(emptyList())
            }

            // Sender profile image
            if (message.user_image.isNotBlank()) {
                // Glide shows msg_placeholder while loading and on failure, and resizes the image
                // to 40 by 40 before the circle crop. A blank user_image takes the else branch
                // instead.
                Glide.with(binding.imageViewSenderProfileReceived.context)
                    .load(message.user_image)
                    .placeholder(R.drawable.msg_placeholder)
                    .error(R.drawable.msg_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(40, 40)
                    .circleCrop()
                    .into(binding.imageViewSenderProfileReceived)
            } else {
                // A load still pending from the previous bind is cancelled, and setting the
                // placeholder directly replaces any profile image it left.
                Glide.with(binding.imageViewSenderProfileReceived.context).clear(binding.imageViewSenderProfileReceived)
                // Setting the resource after clear makes sure the placeholder shows rather than an
                // image from an earlier message.
                binding.imageViewSenderProfileReceived.setImageResource(R.drawable.msg_placeholder)
            }
        }
    }

    /**
     * Builds a new formatter on each call, so no formatter state is shared between calls. A null
     * date returns the "sending..." label. Otherwise "hh" gives a 12-hour clock, so 14:05 in an
     * English locale shows as "02:05 PM" and 00:30 shows as "12:30 AM".
     */
    fun formatTimestamp(date: Date?): String {
        if (date == null) return "sending..."
        val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
        return formatter.format(date)
    }
}
