package com.evberix.rbmsv3.ui.home.report

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ItemReportDetailBinding

/**
 * The counts of one report card, one row per ReportItem: "LABEL: VALUE", then MIN, AVG and MAX.
 */
class ReportDetailAdapter : ListAdapter<ReportItem, ReportDetailAdapter.DetailViewHolder>(DetailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val binding = ItemReportDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DetailViewHolder(private val binding: ItemReportDetailBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ReportItem) {
            val context = binding.root.context
            binding.textViewDetailLabelValue.text =
                context.getString(R.string.home_report_detail_label_value, item.LABEL, item.VALUE)
            binding.textViewDetailStats.text =
                context.getString(R.string.home_report_detail_stats, item.MIN, item.AVG, item.MAX)
        }
    }

    class DetailDiffCallback : DiffUtil.ItemCallback<ReportItem>() {
        override fun areItemsTheSame(oldItem: ReportItem, newItem: ReportItem): Boolean {
            return oldItem.LABEL == newItem.LABEL
        }
        override fun areContentsTheSame(oldItem: ReportItem, newItem: ReportItem): Boolean {
            return oldItem == newItem
        }
    }
}
