/*
 * Shows one card per map entry keyed by a report category string, picking an icon and label colour
 * from that key and listing the entry's RESPONSE items in a nested list. ListAdapter diffs each
 * submitted list with ReportDiffCallback, matching entries by key and rebinding only those whose
 * FloorReport value differs. Each holder owns a ReportDetailAdapter that is wired once and
 * refilled on every bind.
 */
package com.evberix.rbmsv3.ui.home.report

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ItemFloorReportBinding

class FloorReportAdapter : ListAdapter<Map.Entry<String, FloorReport>, FloorReportAdapter.ReportViewHolder>(ReportDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        val binding = ItemFloorReportBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReportViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ReportViewHolder(private val binding: ItemFloorReportBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * One nested adapter per holder, reused across binds when the holder is recycled.
         */
        private val detailAdapter = ReportDetailAdapter()

        /**
         * Runs once per holder, and bind never makes these views visible again, so every card
         * shows only the response list.
         */
        init {
            binding.recyclerViewResponses.layoutManager = LinearLayoutManager(binding.recyclerViewResponses.context)
            binding.recyclerViewResponses.adapter = detailAdapter
            // Sembunyikan bagian Request
            binding.recyclerViewRequests.visibility = View.GONE
            binding.textViewRequestTitle.visibility = View.GONE
            // Sembunyikan juga judul "RESPONSE"
            binding.textViewResponseTitle.visibility = View.GONE
        }

        fun bind(entry: Map.Entry<String, FloorReport>) {
            val docKey = entry.key // MAINTENANCE, ADMISSION, etc.
            val report = entry.value

            // Set Label
            binding.textViewFloorLabel.text = docKey

            // --- SWITCH ICON & WARNA ---
            val iconRes = when (docKey) {
                "MAINTENANCE" -> R.drawable.request_maintenance
                "DISCHARGE" -> R.drawable.request_discharge
                "ADMISSION" -> R.drawable.request_admission
                "SUMMARY" -> android.R.drawable.ic_menu_sort_by_size // Ikon Summary
                "HOUSEKEEPING" -> R.drawable.request_housekeeping
                else -> 0 // 0 artinya tidak ada gambar
            }

            // Any key outside the five listed gives 0, and the icon is then hidden rather than
            // left showing a recycled holder's previous image.
            if (iconRes != 0) {
                binding.imageViewFloorIcon.setImageResource(iconRes)
                binding.imageViewFloorIcon.visibility = View.VISIBLE
            } else {
                binding.imageViewFloorIcon.visibility = View.GONE
            }

            // Ubah Warna Teks Judul jika SUMMARY
            if (docKey == "SUMMARY") {
                binding.textViewFloorLabel.setTextColor(Color.RED)
            } else {
                binding.textViewFloorLabel.setTextColor(Color.BLACK)
            }

            // Tampilkan Response
            if (report.RESPONSE.isNullOrEmpty()) {
                binding.recyclerViewResponses.visibility = View.GONE
            } else {
                binding.recyclerViewResponses.visibility = View.VISIBLE
                detailAdapter.submitList(report.RESPONSE.filterIsInstance<ReportItem>())
            }
        }
    }

    class ReportDiffCallback : DiffUtil.ItemCallback<Map.Entry<String, FloorReport>>() {
        /**
         * Identity is the entry key, so the same category in a new list is treated as an update of
         * the existing row.
         */
        override fun areItemsTheSame(oldItem: Map.Entry<String, FloorReport>, newItem: Map.Entry<String, FloorReport>): Boolean {
            return oldItem.key == newItem.key
        }
        /**
         * Uses FloorReport's equals; the row is rebound only when this returns false.
         */
        override fun areContentsTheSame(oldItem: Map.Entry<String, FloorReport>, newItem: Map.Entry<String, FloorReport>): Boolean {
            return oldItem.value == newItem.value
        }
    }
}
