/*
 * Copies images named by URIs into the app cache and shrinks them to a bounded pixel size while
 * aiming for a byte limit. File and web URIs are passed through unchanged. copyAndCompressImages
 * drives the flow on the IO dispatcher: every other URI is streamed by copyUriToInternalStorage
 * into a scratch file from createTempImageFile, duplicated into the output subfolder, and handed
 * to compressImageFile, which rewrites that file in place. compressImageFile reads the pixel
 * bounds first, decodes with a power-of-two sample size, applies the EXIF orientation through
 * getOrientationFromFilePath and handleRotation, scales, and lowers JPEG quality until the file
 * fits. The object holds no state, and each call works only on the files it creates or is given.
 */
package com.evberix.rbmsv3.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import androidx.annotation.Keep
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageStorageUtil {
    @Keep
    data class ProcessedImagePaths(
        val originalUri: Uri,
        val localFullImageUri: Uri?,
        val localThumbnailUri: Uri?
    ) {
        @Keep
        constructor() : this(
            originalUri = Uri.EMPTY,
            localFullImageUri = null,
            localThumbnailUri = null
        )
    }

    /**
     * Returns one Uri per input that succeeded, in input order; failed inputs are dropped, so the
     * result can be shorter than imageUris and indices need not line up. The default limits are
     * 1,048,576 bytes and 1920 px on the longer side.
     */
    suspend fun copyAndCompressImages(
        context: Context,
        imageUris: List<Uri>,
        targetMaxFileSize: Long = 1 * 1024 * 1024,
        maxDimension: Int = 1920,
        subfolder: String = "copied_images"
    ): List<Uri> = withContext(Dispatchers.IO) {
        val processedImageUris = mutableListOf<Uri>()
        // The scheme is lowercased before the lookup, so "FILE" or "HTTPS" also match; a Uri
        // without a scheme gives null, which is not in the set and goes through the copy path.
        val skippableSchemes = setOf("file", "http", "https")

        for (uri in imageUris) {
            val scheme = uri.scheme?.lowercase()

            if (scheme in skippableSchemes) {
                when (scheme) {
                    "file" -> {
                        Log.d("ImageStorageUtil", "Skipping copy/compress for local file URI: $uri")
                        val localFile = uri.path?.let { File(it) }
                        // A file Uri is kept only if it names an existing, non-empty file; it is
                        // neither copied nor compressed, so the caller gets the original path
                        // back.
                        if (localFile != null && localFile.exists() && localFile.length() > 0) {
                            processedImageUris.add(uri)
                        } else {
                            Log.w("ImageStorageUtil", "Local file URI $uri points to a non-existent or empty file. Skipping.")
                        }
                    }
                    "http", "https" -> {
                        Log.d("ImageStorageUtil", "Skipping copy/compress for remote URL: $uri")
                        // Remote URLs are added as they are, with no network access or check.
                        processedImageUris.add(uri)
                    }
                    else -> { // Should not happen if skippableSchemes is matched, but for safety
                        Log.w("ImageStorageUtil", "Unexpectedly matched skippable scheme: $scheme for URI: $uri")
                    }
                }
                continue
            }

            var tempCopiedFile: File? = null
            var targetFileForCompression: File? = null
            try {
                Log.d("ImageStorageUtil", "Processing URI for local copy/compression: $uri")
                // The stream is first written to a scratch file in initial_copy_cache, which the
                // finally block deletes in every case; only the copy made in subfolder is
                // compressed and kept.
                tempCopiedFile = createTempImageFile(context, "initial_copy_cache", "init_comp_")
                copyUriToInternalStorage(context, uri, tempCopiedFile)
                if (tempCopiedFile.exists() && tempCopiedFile.length() > 0) {
                    targetFileForCompression =
                        createTempImageFile(context, subfolder, "comp_final_")
                    tempCopiedFile.copyTo(targetFileForCompression, overwrite = true)

                    val compressedFile = compressImageFile(
                        context, targetFileForCompression, targetMaxFileSize, maxDimension
                    )
                    // compressImageFile returns the very File it was given or null, so both
                    // branches add the same path; the else-if covers a null result when the file
                    // still holds bytes.
                    if (compressedFile != null && compressedFile.exists()) {
                        processedImageUris.add(Uri.fromFile(compressedFile))
                    } else if (targetFileForCompression.exists() && targetFileForCompression.length() > 0) {
                        Log.d("ImageStorageUtil", "Using uncompressed file for $uri as compression failed/not needed: ${targetFileForCompression.path}")
                        processedImageUris.add(Uri.fromFile(targetFileForCompression))
                    } else {
                        Log.w("ImageStorageUtil", "Target file for compression ${targetFileForCompression.path} is invalid after attempt for $uri")
                    }
                } else {
                    Log.w("ImageStorageUtil", "Failed to copy $uri to temp location or file is empty.")
                    tempCopiedFile.delete()
                }
            } catch (e: Exception) {
                Log.e("ImageStorageUtil", "Error processing image $uri in copyAndCompressImages: ${e.message}", e)
                // On failure the output file is removed unless its Uri was already added, so the
                // list never refers to a deleted file.
                if (targetFileForCompression != null && targetFileForCompression.exists() &&
                    !processedImageUris.contains(Uri.fromFile(targetFileForCompression))
                ) {
                    targetFileForCompression.delete()
                }
            } finally {
                tempCopiedFile?.delete()
            }
        }
        processedImageUris
    }

    fun createTempImageFile(context: Context, subfolder: String, prefix: String): File {
        // The directory is made on demand under cacheDir; the mkdirs result is not checked, so a
        // missing directory shows up as an IOException from createTempFile.
        val storageDir = File(context.cacheDir, subfolder)
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // createTempFile inserts a random part between "prefix + timestamp_" and ".jpg" and
        // creates the empty file, so two images handled in the same second still get distinct
        // names.
        return File.createTempFile(
            "${prefix}${timeStamp}_",
            ".jpg",
            storageDir
        )
    }

    /**
     * Reading goes through the ContentResolver, so content Uris work; a null stream becomes an
     * IOException, which the caller's catch logs. use closes both streams, and outputFile is
     * truncated and overwritten.
     */
    fun copyUriToInternalStorage(context: Context, uri: Uri, outputFile: File) {
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            FileOutputStream(outputFile).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        } ?: throw IOException("Unable to open input stream for $uri")
    }

    /**
     * Overwrites inputFile in place and returns that same File, or null when it is missing or
     * empty. Several failure paths return the file untouched, so a non-null result does not prove
     * it was shrunk.
     */
    fun compressImageFile(
        context: Context,
        inputFile: File,
        targetMaxSizeBytes: Long,
        maxDimension: Int
    ): File? {
        if (!inputFile.exists() || inputFile.length() == 0L) {
            Log.w("ImageStorageUtil", "Input file for compression does not exist or is empty: ${inputFile.path}")
            return null
        }

        var bitmap: Bitmap? = null
        var rotatedBitmap: Bitmap? = null // Keep track of the potentially new bitmap from rotation
        var tempOutputStream: ByteArrayOutputStream? = null

        try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // With inJustDecodeBounds set, this call returns no bitmap and allocates no pixels; it
            // only fills outWidth and outHeight.
            BitmapFactory.decodeFile(inputFile.absolutePath, options)

            if (options.outWidth <= 0 || options.outHeight <= 0) {
                Log.e("ImageStorageUtil", "Cannot decode bounds for ${inputFile.name}")
                // A file whose bounds cannot be read, such as an unsupported format, is kept as
                // copied, and the caller still adds it.
                return inputFile // Return original if bounds can't be decoded
            }

            val originalWidth = options.outWidth
            val originalHeight = options.outHeight
            // A sample size of 1 decodes at full resolution; each doubling halves both sides.
            var inSampleSize = 1

            if (originalHeight > maxDimension || originalWidth > maxDimension) {
                val halfHeight: Int = originalHeight / 2
                val halfWidth: Int = originalWidth / 2
                // Doubles inSampleSize while both halved sides still reach maxDimension. 8000x6000
                // with 1920 halves to 4000x3000, giving 2, and decodes at 4000x3000. 4000x3000
                // halves to 2000x1500, which stops the loop at 1, so it decodes at full size. The
                // scaling step after the rotation brings either one down to maxDimension.
                while (halfHeight / inSampleSize >= maxDimension && halfWidth / inSampleSize >= maxDimension) {
                    inSampleSize *= 2
                }
            }

            val decodeOptions = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
            }
            bitmap = BitmapFactory.decodeFile(inputFile.absolutePath, decodeOptions)

            if (bitmap == null) {
                Log.e("ImageStorageUtil", "Failed to decode bitmap for ${inputFile.name} with inSampleSize: $inSampleSize")
                return if (inputFile.exists() && inputFile.length() > 0) inputFile else null
            }

            // --- Handle Rotation ---
            val orientation = getOrientationFromFilePath(inputFile.absolutePath) // Read EXIF from the file we are modifying
            // The orientation must be read here, before the writes below replace the file
            // contents. A 90 or 270 degree turn swaps width and height, which is why scaling comes
            // after it.
            rotatedBitmap = handleRotation(bitmap, orientation)

            // If handleRotation returned a new bitmap, the old 'bitmap' should be recycled.
            // If it returned the same 'bitmap' instance, we don't recycle it here yet.
            if (rotatedBitmap != bitmap && !bitmap.isRecycled) {
                bitmap.recycle() // Recycle the original decoded bitmap
            }
            bitmap = rotatedBitmap ?: bitmap // Use the (potentially) rotated bitmap for subsequent operations

            // --- Scale down so the longer side is at most maxDimension ---
            val scale = maxDimension.toFloat() / maxOf(bitmap.width, bitmap.height)
            // The scale falls below 1 only when the longer side exceeds maxDimension: 4000x3000
            // with 1920 gives 0.48 and 1920x1440. Smaller images are never enlarged.
            if (scale < 1f) {
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
                if (scaledBitmap != bitmap) bitmap.recycle()
                bitmap = scaledBitmap
            }

            // --- Save the (optionally) scaled and rotated bitmap back to the CACHE FILE ---
            FileOutputStream(inputFile).use { fos ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            }

            // --- Iteratively compress quality if file is too large (operating on the cached file) ---
            if (inputFile.length() <= targetMaxSizeBytes && inputFile.length() > 0) {
                // The quality-90 JPEG already fits, so no further encoding is done.
                Log.d("ImageStorageUtil", "Image ${inputFile.name} is already within size limits after initial decode/rotation.")
                return inputFile
            }

            // Quality steps 90, 85 down to 50, so there are at most eight re-encodings; at 50 the
            // last encoding is written whatever its size.
            var quality = 90
            tempOutputStream = ByteArrayOutputStream()

            // Encoding into memory lets each size be compared without writing the file on every
            // step.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, tempOutputStream)

            while (tempOutputStream.size() > targetMaxSizeBytes && quality > 50) {
                quality -= 5
                tempOutputStream.reset()
                bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, tempOutputStream)
                Log.d("ImageStorageUtil", "Compressing ${inputFile.name}, Quality: $quality, Size: ${tempOutputStream.size()}")
            }

            // The final bytes replace the quality-90 version written earlier.
            FileOutputStream(inputFile).use { fos ->
                fos.write(tempOutputStream.toByteArray())
            }
            Log.d("ImageStorageUtil", "Final compressed size for ${inputFile.name}: ${inputFile.length()} with quality $quality")

            return inputFile

        } catch (e: Exception) {
            Log.e("ImageStorageUtil", "Error during compression of ${inputFile.name}: ${e.message}", e)
            return if (inputFile.exists() && inputFile.length() > 0) inputFile else null
        } finally {
            // Ensure all bitmaps still held are recycled
            bitmap?.takeIf { !it.isRecycled && it != rotatedBitmap }?.recycle() // Recycle original if it's not the one replaced by rotation
            // After scaling, bitmap can be a third instance, which the previous line releases;
            // bitmaps recycled earlier are skipped by the isRecycled checks, so none is recycled
            // twice.
            rotatedBitmap?.takeIf { !it.isRecycled }?.recycle() // Recycle the bitmap from after rotation (or the only one)
            try {
                tempOutputStream?.close()
            } catch (e: IOException) {
                Log.e("ImageStorageUtil", "Error closing ByteArrayOutputStream", e)
            }
        }
    }

    fun getOrientationFromFilePath(filePath: String): Int {
        return try {
            // The return inside the if leaves the function at once for a blank path, without
            // opening any file.
            val exif = if (filePath.isBlank()) {
                return ExifInterface.ORIENTATION_NORMAL
            } else {
                ExifInterface(filePath)
            }
            // A file with no orientation tag yields ORIENTATION_NORMAL, which means no change.
            exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: IOException) {
            Log.e("ImageStorageUtil", "IOException getting orientation from path: $filePath", e)
            ExifInterface.ORIENTATION_NORMAL
        } catch (e: Exception) {
            Log.e("ImageStorageUtil", "Exception getting orientation from path: $filePath", e)
            ExifInterface.ORIENTATION_NORMAL
        }
    }

    /**
     * Turns the EXIF orientation into a Matrix and returns a new upright bitmap, or the same
     * instance when nothing changes or the copy fails. The input bitmap is never recycled here;
     * callers compare identity to decide what to release.
     */
    fun handleRotation(bitmap: Bitmap?, orientation: Int): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix()
        var rotated = true

        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
            // Flips mirror about the bitmap's center, so the image stays in place.
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f, bitmap.width / 2f, bitmap.height / 2f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f, bitmap.width / 2f, bitmap.height / 2f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                // postScale applies after the rotation, so transpose is a 90 degree turn followed
                // by a horizontal mirror, and transverse does the same with 270 degrees.
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(270f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_UNDEFINED -> {
                // Normal, undefined and unknown values all leave the bitmap as it is.
                rotated = false
            }
            else -> rotated = false
        }

        return if (rotated) {
            try {
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } catch (e: OutOfMemoryError) {
                Log.e("ImageStorageUtil", "OutOfMemoryError during bitmap rotation.", e)
                bitmap
            } catch (e: Exception) {
                Log.e("ImageStorageUtil", "Exception during bitmap rotation: ${e.message}", e)
                bitmap
            }
        } else {
            bitmap
        }
    }
}
