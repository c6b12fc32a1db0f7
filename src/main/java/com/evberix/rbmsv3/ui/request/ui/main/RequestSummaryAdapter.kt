/*
 * Shows a list of request summaries in a RecyclerView, one row per item, and passes a tapped row's
 * item to onItemClicked. ListAdapter diffs each submitted list with RequestSummaryDiffCallback.
 * onBindViewHolder fills rows through bind, which turns nullable fields into text with fallbacks,
 * reformats the update timestamp, and shows or hides the notification message and a nested
 * horizontal image strip. Tapping an image starts PhotoViewerActivity with that image's URL as an
 * extra.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evberix.rbmsv3.databinding.ItemRequestSummaryBinding
import com.evberix.rbmsv3.ui.messenger.MessageImagesAdapter
import com.evberix.rbmsv3.ui.photoViewer.PhotoViewerActivity
import java.text.SimpleDateFormat
import java.util.Locale

class RequestSummaryAdapter(
    private val onItemClicked: (RequestSummary) -> Unit
) : ListAdapter<RequestSummary, RequestSummaryAdapter.RequestSummaryViewHolder>(RequestSummaryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestSummaryViewHolder {
        val binding = ItemRequestSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RequestSummaryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RequestSummaryViewHolder, position: Int) {
        val requestSummary = getItem(position)
        holder.bind(requestSummary)
        // The listener is reset on every bind and captures this position's item, so a recycled row
        // reports the item it now shows.
        holder.itemView.setOnClickListener {
            onItemClicked(requestSummary)
        }
    }

    class RequestSummaryViewHolder(private val binding: ItemRequestSummaryBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * Both formats sit in the companion, so every holder shares one pair; they use the
             * device locale, so month names and AM/PM follow it. An input time of 14:07:00 comes
             * out as 02:07 PM.
             */
            private val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            private val outputFormat = SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())
        }

        fun bind(requestSummary: RequestSummary) {
            // Null, empty and whitespace-only values all fall back here, unlike the location
            // labels at the end.
            binding.textViewResponseLabel.text = requestSummary.response_label?.takeIf { it.isNotBlank() } ?: "No Label"
            binding.textViewResponseRemarks.text = requestSummary.response_remarks?.takeIf { it.isNotBlank() } ?: "No remarks provided."
            binding.textViewUserFullName.text = requestSummary.user_fullName?.takeIf { it.isNotBlank() } ?: "Unknown User"
            binding.textViewUserTypeLabel.text = requestSummary.user_type_label?.takeIf { it.isNotBlank() } ?: "Unknown Type"

            val rawDate = requestSummary.zUpDateTime
            // A null value leads to "No Timestamp" below; a parse failure or a null parse result
            // gives "Invalid Timestamp".
            val formattedDate = if (rawDate != null) {
                try {
                    val date = inputFormat.parse(rawDate)
                    if (date != null) outputFormat.format(date) else "Invalid Timestamp"
                } catch (e: Exception) {
                    Log.w("RequestSummaryAdapter", "Failed to parse date: ${requestSummary.zUpDateTime}", e)
                    "Invalid Timestamp"
                }
            } else {
                null
            }

            binding.textViewZUpDateTime.text = formattedDate ?: "No Timestamp"
            val message = requestSummary.response_type_notificationMessage
            // Both branches set visibility because a recycled row may keep the state left by its
            // previous item; GONE collapses the space.
            if (!message.isNullOrBlank()) {
                binding.textViewResponseTypeNotificationMessage.text = message
                binding.textViewResponseTypeNotificationMessage.visibility = View.VISIBLE
            } else {
                binding.textViewResponseTypeNotificationMessage.visibility = View.GONE
            }

            val imageUrls = requestSummary.imageUrisPhoto
            if (!imageUrls.isNullOrEmpty()) {
                // A new image adapter and layout manager are made on each bind that has images.
                val adapter = MessageImagesAdapter({ imageUrl ->
                    val context = binding.root.context
                    val intent = Intent(context, PhotoViewerActivity::class.java).apply {
                        putExtra("extra_image_url", imageUrl)
                    }
                    context.startActivity(intent)
                })

                binding.recyclerViewImageUrisPhoto.apply {
                    layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
                    this.adapter = adapter
                }
                adapter.submitList(imageUrls)
                binding.recyclerViewImageUrisPhoto.visibility = View.VISIBLE
            } else {
                binding.recyclerViewImageUrisPhoto.visibility = View.GONE
            }

            // ifEmpty keeps whitespace-only text, so a label of spaces shows blank rather than
            // N/A; the trailing ?: covers null.
            binding.textViewBedLabel.text = requestSummary.bed_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewFloorLabel.text = requestSummary.floor_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewRoomClassLabel.text = requestSummary.room_class_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewBedTreatmentLabel.text = requestSummary.bed_treatment_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewAdmissionSourceLabel.text = requestSummary.admission_source_label?.ifEmpty { "N/A" } ?: "N/A"
        }
    }

    class RequestSummaryDiffCallback : DiffUtil.ItemCallback<RequestSummary>() {
        override fun areItemsTheSame(oldItem: RequestSummary, newItem: RequestSummary): Boolean {
            // Identity is the id alone, so an item whose other fields change keeps its row and is
            // rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: RequestSummary, newItem: RequestSummary): Boolean {
            // Relies on RequestSummary's own equals; false means the row is rebound with the new
            // item.
            return oldItem == newItem
        }
    }
}
