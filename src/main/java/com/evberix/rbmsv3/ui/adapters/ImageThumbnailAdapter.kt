package com.evberix.rbmsv3.ui.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ItemImageThumbnailBinding

/**
 * Grid of picked photos: a tap on a thumbnail reports its Uri and position, the delete button its
 * Uri.
 */
class ImageThumbnailAdapter(
    private val onImageClicked: (Uri, Int) -> Unit,
    private val onDeleteClicked: (Uri) -> Unit
) : ListAdapter<Uri, ImageThumbnailAdapter.ImageThumbnailViewHolder>(UriDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageThumbnailViewHolder {
        val binding = ItemImageThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageThumbnailViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ImageThumbnailViewHolder(private val binding: ItemImageThumbnailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(uri: Uri) {
            Glide.with(binding.imageViewThumbnail.context)
                .load(uri)
                .placeholder(R.drawable.msg_placeholder)
                .error(R.drawable.msg_placeholder)
                .into(binding.imageViewThumbnail)

            binding.imageViewThumbnail.setOnClickListener { onImageClicked(uri, bindingAdapterPosition) }
            binding.buttonDeleteImagePreview.setOnClickListener { onDeleteClicked(uri) }
        }
    }

    class UriDiffCallback : DiffUtil.ItemCallback<Uri>() {
        override fun areItemsTheSame(oldItem: Uri, newItem: Uri): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Uri, newItem: Uri): Boolean {
            return oldItem == newItem
        }
    }
}
