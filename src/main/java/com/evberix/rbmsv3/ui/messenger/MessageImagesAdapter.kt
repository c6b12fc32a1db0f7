/*
 * Shows a list of image URL strings as clickable thumbnails and passes the tapped URL to the
 * callback given at construction. Callers hand in whole lists through ListAdapter's submitList.
 * StringDiffCallback then works out which rows changed, and onBindViewHolder has each holder load
 * its URL with Glide and attach the click listener.
 */
package com.evberix.rbmsv3.ui.messenger

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evberix.rbmsv3.R

class MessageImagesAdapter(
    private val onImageClicked: (String) -> Unit
) : ListAdapter<String, MessageImagesAdapter.ImageViewHolder>(StringDiffCallback()) {

    /**
     * The layout's root must itself be an ImageView, or the cast throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val imageView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_preview_photo, parent, false) as ImageView
        return ImageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {

        val imageUrl = getItem(position)
        holder.bind(imageUrl, onImageClicked)
    }

    class ImageViewHolder(
        private val imageView: ImageView
    ) : RecyclerView.ViewHolder(imageView) {

        /**
         * Glide shows msg_placeholder both while loading and on failure, caches the fetched
         * original data on disk and scales the image to 100 by 100 pixels. The click listener is
         * set on every bind, so a recycled holder reports its current URL.
         */
        fun bind(imageUrl: String, onImageClicked: (String) -> Unit) {
            Glide.with(imageView.context)
                .load(imageUrl)
                .placeholder(R.drawable.msg_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .error(R.drawable.msg_placeholder)
                .override(100, 100)
                .into(imageView)

            imageView.setOnClickListener {
                onImageClicked(imageUrl)
            }
        }
    }

    /**
     * The URL is both identity and content, so a changed URL is diffed as a removal plus an
     * insertion.
     */
    class StringDiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }
}
