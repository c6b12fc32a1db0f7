/*
 * Shows a list of request history entries in a RecyclerView, each row inflated from
 * ItemRequestDataHistoryBinding and filled by the view holder. The holder swaps missing labels for
 * placeholders, reformats the update timestamp and picks a status icon and accent colour from the
 * response type. It also shows a horizontal strip of photos that open a viewer screen. The diff
 * callback matches entries by id and then by equality, and a tap on a whole row is handed to the
 * callback given to the adapter.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ItemRequestDataHistoryBinding
import com.evberix.rbmsv3.ui.messenger.MessageImagesAdapter as ImageHistoryAdapter
import com.evberix.rbmsv3.ui.photoViewer.PhotoViewerActivity
import com.evberix.rbmsv3.ui.request.ui.main.RequestSummary as RequestDataHistory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * onItemClicked receives the exact entry bound to the tapped row; the adapter does no navigation
 * itself.
 */
class RequestDataHistoryAdapter(
    private val onItemClicked: (RequestDataHistory) -> Unit
) : ListAdapter<RequestDataHistory, RequestDataHistoryAdapter.RequestDataHistoryViewHolder>(
    RequestDataHistoryDiffCallback()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestDataHistoryViewHolder {
        // attachToParent is false because RecyclerView adds the row view to itself when it lays it
        // out.
        val binding = ItemRequestDataHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RequestDataHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RequestDataHistoryViewHolder, position: Int) {
        val requestDataHistory = getItem(position)
        holder.bind(requestDataHistory)
        // The listener is replaced on every bind, so a recycled row reports the entry it shows now
        // rather than the one it held before.
        holder.itemView.setOnClickListener {
            onItemClicked(requestDataHistory)
        }
    }

    class RequestDataHistoryViewHolder(private val binding: ItemRequestDataHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            /**
             * The formats are built once and shared by every holder; input is a 24-hour timestamp,
             * and output uses a 12-hour clock with an AM/PM marker, with month names in the
             * device's default locale.
             */
            private val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            private val outputFormat = SimpleDateFormat("MMM dd, yyyy, hh:mm a", Locale.getDefault())
        }

        fun bind(requestDataHistory: RequestDataHistory) {
            val context: Context = itemView.context

            // --- Set Text Views ---
            binding.textViewResponseLabel.text = requestDataHistory.response_label?.ifEmpty { "No Label" } ?: "No Label"
            // The ?.ifEmpty ?: pair turns both null and "" into the placeholder, but a string of
            // spaces is shown as it is.
            binding.textViewUserFullName.text = requestDataHistory.user_fullName?.ifEmpty { "Unknown User" } ?: "Unknown User"
            binding.textViewUserTypeLabel.text = requestDataHistory.user_type_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewResponseTypeLabel.text = requestDataHistory.response_type_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewBedLabel.text = requestDataHistory.bed_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewFloorLabel.text = requestDataHistory.floor_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewRoomClassLabel.text = requestDataHistory.room_class_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewBedTreatmentLabel.text = requestDataHistory.bed_treatment_label?.ifEmpty { "N/A" } ?: "N/A"
            binding.textViewAdmissionSourceLabel.text = requestDataHistory.admission_source_label?.ifEmpty { "N/A" } ?: "N/A"

            // Format the date for better readability.
            val formattedDate = requestDataHistory.zUpDateTime?.let { dateString ->
                try {
                    // parse reads from the start of the string, so text after a valid timestamp is
                    // ignored; a null result falls through to "No Date".
                    inputFormat.parse(dateString)?.let { date ->
                        outputFormat.format(date)
                    }
                } catch (e: ParseException) {
                    // Only an unparseable value gives "Invalid Date"; a null zUpDateTime gives "No
                    // Date" instead.
                    Log.e("RequestDataHistoryViewHolder", "Error parsing date: $dateString", e)
                    "Invalid Date"
                }
            } ?: "No Date"
            binding.textViewZupDateTime.text = formattedDate

            // Set the notification message based on the status.
            val notificationText = if (requestDataHistory.response_type_value == "NEW") {
                // This test is case-sensitive while the icon lookup below uppercases, so "new"
                // gets the NEW icon but the text "Status updated to new".
                requestDataHistory.response_type_notificationMessage?.ifEmpty { "New request created." } ?: "New request created."
            } else {
                "Status updated to ${requestDataHistory.response_type_value ?: "N/A"}"
            }
            binding.textViewResponseTypeNotificationMessage.text = notificationText

            // DONE, DONE1 and DONE2 share one icon, as do CANCEL and CANCELLATION; null or any
            // unlisted value shows the NEW icon.
            val iconResId = when (requestDataHistory.response_type_value?.uppercase()) {
                "NEW" -> R.drawable.status_new
                "PENDING" -> R.drawable.status_pending
                "CONFIRMATION" -> R.drawable.status_confirm
                "READY" -> R.drawable.status_ready
                "MAINTENANCE" -> R.drawable.status_maintenance
                "VACANT" -> R.drawable.status_vacant
                "ONGOING" -> R.drawable.status_ongoing
                "DONE" -> R.drawable.status_done
                "DONE1" -> R.drawable.status_done
                "DONE2" -> R.drawable.status_done
                "CANCEL" -> R.drawable.status_cancel
                "CANCELLATION" -> R.drawable.status_cancel
                else -> R.drawable.status_new // Fallback
            }
            binding.layoutIcon.setImageResource(iconResId)

            // --- Set Colors Dynamically ---
            try {
                // require throws IllegalArgumentException for null or blank, so that case lands in
                // the same catch as a bad hex string.
                val colorString = requestDataHistory.response_type_hex
                // Add a null or blank check before parsing to prevent crashes
                require(!colorString.isNullOrBlank()) { "Hex string is null or blank." }

                // parseColor accepts forms such as "#FF5722" or "#80FF5722"; "FF5722" without the
                // leading # throws and gets the fallback.
                val color = Color.parseColor(colorString)
                binding.layoutLeft.setBackgroundColor(color)
                binding.layoutBottom.setBackgroundColor(color)
            } catch (e: Exception) {
                // Catch any parsing error and log it, then use a fallback color.
                Log.w("RequestDataHistoryViewHolder", "Failed to parse hex color: '${requestDataHistory.response_type_hex}'", e)
                // Both coloured strips are always set, so a recycled row never keeps the previous
                // entry's colour.
                val fallbackColor = Color.parseColor("#6200EE") // A safe fallback color
                binding.layoutLeft.setBackgroundColor(fallbackColor)
                binding.layoutBottom.setBackgroundColor(fallbackColor)
            }

            val imageUrlList = requestDataHistory.imageUrisPhoto

            if (!imageUrlList.isNullOrEmpty()) {
                // A new image adapter is built on every bind, and its click handler opens
                // PhotoViewerActivity with the tapped URL under "extra_image_url".
                val adapter = ImageHistoryAdapter { imageUrl ->
                    // This block is the click listener.
                    // We pass the URL to a new Activity.
                    val intent = Intent(context, PhotoViewerActivity::class.java).apply {
                        putExtra("extra_image_url", imageUrl)
                    }
                    context.startActivity(intent)
                }

                binding.recyclerViewImageUrisPhoto.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    // Inside apply, a bare adapter would resolve to the local variable, so
                    // this.adapter is needed to assign the RecyclerView's property.
                    this.adapter = adapter
                }
                adapter.submitList(imageUrlList)
                binding.recyclerViewImageUrisPhoto.visibility = View.VISIBLE
            } else {
                // Visibility is set in both branches because holders are reused; GONE also removes
                // the strip's space, so rows without photos collapse.
                binding.recyclerViewImageUrisPhoto.visibility = View.GONE
            }
        }
    }

    class RequestDataHistoryDiffCallback : DiffUtil.ItemCallback<RequestDataHistory>() {
        override fun areItemsTheSame(oldItem: RequestDataHistory, newItem: RequestDataHistory): Boolean {
            // Equal ids mean the same entry, so DiffUtil animates a change in place instead of a
            // remove plus insert.
            return oldItem.id == newItem.id
        }

        /**
         * Uses the item type's own equals, so which fields count as a change depends on how that
         * type defines equality.
         */
        override fun areContentsTheSame(oldItem: RequestDataHistory, newItem: RequestDataHistory): Boolean {
            // Compare all relevant fields
            return oldItem == newItem
        }
    }
}
