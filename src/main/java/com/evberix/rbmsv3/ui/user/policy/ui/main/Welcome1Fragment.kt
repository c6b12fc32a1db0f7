/*
 * Shows a single wallpaper image for the first welcome page. newInstance stores the URL in the
 * fragment arguments, onCreate reads it back, and onCreateView inflates fragment_welcome1 and has
 * Glide load the URL into its ImageView, with placeholder and error drawables. Keeping the URL in
 * arguments rather than in a constructor lets it survive when the system recreates the fragment.
 */
package com.evberix.rbmsv3.ui.user.policy.ui.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.evberix.rbmsv3.R

class Welcome1Fragment : Fragment() {

    private var wallpaperUrl: String? = null

    companion object {
        fun newInstance(wallpaperUrl: String?): Welcome1Fragment {
            return Welcome1Fragment().apply {
                arguments = Bundle().apply {
                    // A null URL is stored as given; onCreate then reads back null and
                    // onCreateView skips the load.
                    putString("wallpaper_url", wallpaperUrl)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            wallpaperUrl = it.getString("wallpaper_url")
        }
        Log.d("Welcome1Fragment", "onCreate: Wallpaper URL for Welcome 1: $wallpaperUrl")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_welcome1, container, false)
        val imageViewWallpaper = view.findViewById<ImageView>(R.id.imageViewWelcomeWallpaper)

        // When the URL is null or empty, no load is started, so the ImageView shows whatever its
        // layout defines and only a warning is logged.
        if (imageViewWallpaper != null && !wallpaperUrl.isNullOrEmpty()) {
            Glide.with(this) // Use 'this' (the fragment) as the context for Glide lifecycle
                .load(wallpaperUrl)
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_error)
                .into(imageViewWallpaper)
            Log.d("Welcome1Fragment", "Loading wallpaper for Welcome 1: $wallpaperUrl")
        } else {
            Log.w("Welcome1Fragment", "ImageView not found or wallpaper URL is null/empty for Welcome 1.")
        }
        return view
    }
}
