/*
 * Checks that the photo viewer loads the image named by the extra_image_url extra into its
 * full-screen view and that its close button finishes the activity. A 40x30 PNG is written to the
 * app's cache directory and passed as a file URI, so the proportions of the loaded drawable tell
 * the real photo apart from any other image the view could show.
 */
package com.evberix.rbmsv3.ui.photoViewer

import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoViewerActivityTest {

    @Before
    fun setUp() = TestData.start()

    @Test
    fun `the photo from extra_image_url shows full screen and close finishes the viewer`() {
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "photo.png")
        // A real, decodable PNG is needed because the viewer loads the file itself; the non-square
        // 40x30 size is what the ratio check below relies on.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, PhotoViewerActivity::class.java).putExtra("extra_image_url", photo.toURI().toString())
        val activity = Robolectric.buildActivity(PhotoViewerActivity::class.java, intent).setup().get()
        val view = activity.findViewById<ImageView>(R.id.photo_view)
        // The image arrives asynchronously, so the test waits for a drawable before reading its
        // size or visibility.
        TestData.waitUntil { view.drawable != null }
        assertTrue(view.isShown)
        // The 40x30 photo keeps its 4:3 shape; the placeholder and error images are square.
        assertEquals(40 * view.drawable.intrinsicHeight, 30 * view.drawable.intrinsicWidth)

        // isFinishing is read straight after the click with no wait, so the close button must
        // finish the activity synchronously.
        activity.findViewById<ImageView>(R.id.button_close_viewer).performClick()
        assertTrue(activity.isFinishing)
    }
}
