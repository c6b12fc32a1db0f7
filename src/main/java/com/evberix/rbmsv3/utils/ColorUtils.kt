package com.evberix.rbmsv3.utils

import android.graphics.Color

object ColorUtils {

    /**
     * percentage runs from 0 to 1 and scales the HSV value (brightness). Outside that range the
     * input, or null, is returned. Example: "#808080" at 0.5 gives V 0.502 to 0.251, so "#404040".
     * Parse errors are rethrown unless returnNullOnError is set.
     */
    @JvmStatic
    fun darkenHexColorHSV(hexColor: String, percentage: Float, returnNullOnError: Boolean = false): String? {
        // Validate percentage
        if (percentage < 0.0f || percentage > 1.0f) {
            // Handle invalid percentage input
            return if (returnNullOnError) null else hexColor
        }

        return try {
            // Parse the hex color string into an integer color value
            val colorInt = Color.parseColor(if (hexColor.startsWith("#")) hexColor else "#$hexColor")

            // Create a FloatArray to store HSV values
            val hsv = FloatArray(3)
            // Convert the color to HSV
            Color.colorToHSV(colorInt, hsv)

            // Reduce the Value (Brightness) component
            // The Value component ranges from 0.0f to 1.0f.
            // Reducing it by a percentage means multiplying by (1 - percentage).
            hsv[2] = hsv[2] * (1.0f - percentage)

            // Ensure the Value component stays within valid bounds (0.0f to 1.0f)
            hsv[2] = hsv[2].coerceIn(0.0f, 1.0f)

            // Convert the modified HSV back to an integer color
            val originalAlpha = Color.alpha(colorInt) // Preserve original alpha channel
            // Alpha is kept in the int, but the 0xFFFFFF mask drops it, so the result is always
            // "#RRGGBB".
            val darkenedColorInt = Color.HSVToColor(originalAlpha, hsv)

            // Format the integer color back to a hex string (e.g., "#RRGGBB")
            // The "%06X" format ensures the hex string is always 6 characters long (padded with leading zeros if necessary)
            String.format("#%06X", (0xFFFFFF and darkenedColorInt))

        } catch (e: IllegalArgumentException) {
            // Catches errors from Color.parseColor for invalid hex strings (e.g., wrong length, invalid characters)
            if (returnNullOnError) null else throw e
        }
    }
}
