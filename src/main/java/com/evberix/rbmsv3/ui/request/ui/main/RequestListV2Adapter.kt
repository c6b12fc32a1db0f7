/*
 * Shows RequestListV2 records as tappable rows of a RecyclerView. Submitted lists are diffed by
 * RequestListV2DiffCallback, which pairs rows by id and rebinds those whose fields differ.
 * onBindViewHolder hands each record to the holder's bind, which fills labels with placeholders
 * for blanks, reformats zDateTime, tints two strips from request_type_hex and sets an icon from
 * request_type_value. It then wires a click listener that passes the record to onItemClicked.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ItemRequestListV2Binding
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class RequestListV2Adapter(
    private val onItemClicked: (RequestListV2) -> Unit
) : ListAdapter<RequestListV2, RequestListV2Adapter.RequestListV2ViewHolder>(RequestListV2DiffCallback()) {

    /**
     * attachToParent is false because RecyclerView adds the row view to itself later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestListV2ViewHolder {
        val binding = ItemRequestListV2Binding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RequestListV2ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RequestListV2ViewHolder, position: Int) {
        val currentItem = getItem(position)
        holder.bind(currentItem)

        // The listener is replaced on every bind, so a recycled view reports its current record,
        // not the one it held before.
        holder.itemView.setOnClickListener { onItemClicked(currentItem) }
    }

    class RequestListV2DiffCallback : DiffUtil.ItemCallback<RequestListV2>() {
        override fun areItemsTheSame(oldItem: RequestListV2, newItem: RequestListV2): Boolean {
            // Equal ids mean the same row, so records left with the default empty id are all
            // paired with one another.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: RequestListV2, newItem: RequestListV2): Boolean {
            // Generated equals compares every property, so a change in a field bind never shows,
            // such as zStamp, still rebinds the row.
            return oldItem == newItem
        }
    }

    class RequestListV2ViewHolder(
        private val binding: ItemRequestListV2Binding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * HH reads the 24-hour times the writers store, so "12:30:00" shows as 12:30:00 PM. Month
         * names follow the device locale.
         */
        private val sqlFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        /**
         * With hh and a, a stored 13:05:09 shows as 01:05:09 PM; bind then upper-cases the whole
         * text, month name included.
         */
        private val displayFormat = SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.getDefault())
        private val serverFormat = SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.getDefault())
        private val geoPointFormat = DecimalFormat("0.######")
        private val boundaryFormat = DecimalFormat("#,##0.00")


        fun bind(request: RequestListV2) {
            // bed_label is Any?, so its toString fills the template; null parts become empty,
            // giving " - " when both are missing.
            binding.textViewBedLabel.text = "${request.bed_label ?: ""} - ${request.floor_label ?: ""}"
            binding.textViewRequestTypeLabel.text = "${request.request_type_label ?: ""} - ${request.zTarget ?: ""}"




            // isNullOrEmpty sends both null and empty text to the placeholder, but text made only
            // of spaces is shown as is.
            binding.textViewBedStatusLabel.text =
                if (request.bed_status_label.isNullOrEmpty()) "Bed_status_label not available"
                else request.bed_status_label

            binding.textViewBedTreatmentLabel.text =
                if (request.bed_treatment_label.isNullOrEmpty()) "Bed_treatment_label not available"
                else request.bed_treatment_label

            binding.textViewRoomClassLabel.text =
                if (request.room_class_label.isNullOrEmpty()) "Room_class_label not available"
                else request.room_class_label

            binding.textViewAdmissionSourceLabel.text =
                if (request.admission_source_label.isNullOrEmpty()) "Admission_source_label not available"
                else request.admission_source_label




            // Original sqlDate formatting
            val originalDate = request.zDateTime
            // No value gives the placeholder, unparseable text is logged and gives it too, and the
            // rest is rewritten with displayFormat; parse ignores trailing text, such as
            // fractional seconds.
            val formattedDate = if (originalDate.isNullOrEmpty()) {
                "Date not available"
            } else {
                try {
                    // Parse the original date with the given format
                    val date = sqlFormat.parse(originalDate)
                    // Format the parsed date to the desired format
                    date?.let { displayFormat.format(it) } ?: "Date not available"
                } catch (e: ParseException) {
                    // Log error and fall back to "Date not available"
                    Log.e("RequestListV2Adapter", "Error parsing date: $originalDate", e)
                    "Date not available"
                }
            }
            // Set the formatted date to the TextView
            binding.textViewZUpDateTime.text = formattedDate.uppercase()








            // request_type_hex must be a form Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB. A missing or other value leaves the strips without a colour, as the
            // layout has them.
            val colorHex = request.request_type_hex.toString()
            // A null hex becomes the text "null" through toString, which parseColor rejects, so
            // the catch returns TRANSPARENT; "#FF0000" gives opaque red.
            val colorInt = try { Color.parseColor(colorHex) } catch (e: IllegalArgumentException) { Color.TRANSPARENT }



            // Both strips are set on every bind, TRANSPARENT included, so a recycled row never
            // keeps the colour of its previous record.
            binding.leftStrip.setBackgroundColor(colorInt)
            binding.bottomStrip.setBackgroundColor(colorInt)





            // Set the final icon; unknown request types clear it
            val requestType = request.request_type_value
            var icon = 0

            // Matches are exact and case-sensitive, so "admission" or null leaves icon at 0; the
            // four values differ, so at most one branch sets it.
            if (requestType == "ADMISSION") {
                icon = R.drawable.request_admission
            }
            if (requestType == "HOUSEKEEPING") {
                icon = R.drawable.request_housekeeping

            }
            if (requestType == "MAINTENANCE") {
                icon = R.drawable.request_maintenance
            }
            if (requestType == "DISCHARGE") {
                icon = R.drawable.request_discharge
            }
            // Setting it on every bind replaces any icon left by the record this view showed
            // before.
            binding.icon.setImageResource(icon)
        }

        companion object
    }


}
