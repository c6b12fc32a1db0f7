package com.evberix.rbmsv3.ui.photoViewer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ActivityPhotoViewerBinding

/**
 * Full-screen view of one image whose URL comes in EXTRA_IMAGE_URL.
 */
class PhotoViewerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPhotoViewerBinding

    companion object {
        const val EXTRA_IMAGE_URL = "extra_image_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get the image URL from the Intent
        val imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL)

        // A missing or empty URL skips Glide and shows the slideshow drawable.
        if (!imageUrl.isNullOrEmpty()) {
            // Glide.with(this) ties the load to this activity's lifecycle.
            Glide.with(this)
                .load(imageUrl)
                .error(R.drawable.ic_menu_camera) // Image shown if loading fails
                .into(binding.photoView)
        } else {
            // Show a placeholder if no URL is provided
            binding.photoView.setImageResource(R.drawable.ic_menu_slideshow)
        }

        // Set up the button to simply close this activity
        binding.buttonCloseViewer.setOnClickListener {
            finish()
        }
    }
}
