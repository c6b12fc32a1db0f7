/*
 * Shows a single wallpaper image for the second welcome page. The URL goes into the fragment
 * arguments in newInstance and is read back in onCreate. onCreateView then inflates
 * fragment_welcome2 and has Glide load the URL into its ImageView, tied to this fragment's
 * lifecycle, with placeholder and error drawables. Storing the URL in arguments lets it survive
 * when the system recreates the fragment.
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

class Welcome2Fragment : Fragment() {

    private var wallpaperUrl: String? = null

    companion object {
        fun newInstance(wallpaperUrl: String?): Welcome2Fragment {
            return Welcome2Fragment().apply {
                arguments = Bundle().apply {
                    // A null URL is stored as given, and onCreateView later treats it as having no
                    // image to load.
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
        Log.d("Welcome2Fragment", "onCreate: Wallpaper URL for Welcome 2: $wallpaperUrl")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_welcome2, container, false)
        val imageViewWallpaper = view.findViewById<ImageView>(R.id.imageViewWelcomeWallpaper)

        // Both a present ImageView and a non-empty URL are required; otherwise nothing is loaded
        // and the layout's own image stays in place.
        if (imageViewWallpaper != null && !wallpaperUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(wallpaperUrl)
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_error)
                .into(imageViewWallpaper)
            Log.d("Welcome2Fragment", "Loading wallpaper for Welcome 2: $wallpaperUrl")
        } else {
            // Each missing piece is checked and logged separately, so both warnings appear when
            // neither the view nor the URL is present.
            if (imageViewWallpaper == null) Log.w("Welcome2Fragment", "ImageView not found in fragment_welcome2.xml for Welcome 2.")
            if (wallpaperUrl.isNullOrEmpty()) Log.w("Welcome2Fragment", "Wallpaper URL is null or empty for Welcome 2.")
        }
        return view
    }
}
