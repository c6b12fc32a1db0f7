package com.evberix.rbmsv3.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImagePickerUtil {
    /**
     * Creates a URI for storing a new image captured by the camera.
     * The image entry is created through MediaStore in the shared Pictures/RBMS folder.
     *
     * @param context The application context.
     * @return The Uri of the created placeholder image entry, or null if an error occurred.
     */
    fun createImageUri(context: Context): Uri? {
        // The stamp has one-second resolution, so calls within the same second ask for the same
        // display name.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"

        var imageUri: Uri? = null

        try {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$imageFileName.jpg")
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/RBMS") // Save in Pictures/RBMS folder
            }

            // This inserts an empty MediaStore row for the camera to write into. The result is
            // null if the provider refuses. Nothing here deletes the row if the capture never
            // happens.
            imageUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

        } catch (ex: IOException) {
            Log.e("ImagePickerUtil", "Error creating image file for camera: ${ex.message}", ex)
            return null // Return null on failure
        } catch (ex: IllegalArgumentException) {
            Log.e("ImagePickerUtil", "Error getting URI from FileProvider (check authority?): ${ex.message}", ex)
            return null // Return null on failure
        } catch (e: Exception) {
            Log.e("ImagePickerUtil", "An unexpected error occurred in createImageUri: ${e.message}", e)
            return null // Return null on failure
        }

        return imageUri // Null if the insert failed
    }
}
