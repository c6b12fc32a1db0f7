package com.evberix.rbmsv3.ui.google

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evberix.rbmsv3.databinding.ActivityGoogleMapsBinding

/**
 * Shows the map fragment of activity_google_maps.
 */
class GoogleMapsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGoogleMapsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoogleMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
