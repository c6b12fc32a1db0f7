/*
 * Runs the manifest's launcher activity under Robolectric with Firebase started through TestData
 * and the store filled from a JSON file. It lets startup work settle, draws the window into a PNG
 * and prints every visible text and hint. TestData.start must run before the load, because start
 * empties the store.
 */
package com.evberix.rbmsv3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.firestore.SampleData
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would, with Robolectric as its host: the launcher activity from the manifest, Firebase
 * set up, the stand-in servers loaded with stubs/sample-data.json. Writes a picture of the screen and prints its texts.
 * Not a test (surefire's default includes leave it out): `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        TestData.start()
        // The path is relative to the working directory, which is the project root under mvn.
        SampleData.load(File("stubs/sample-data.json").readText())
        val context = RuntimeEnvironment.getApplication()
        // Throws if the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()
        // The first call idles the main looper once. The sleep gives background work half a
        // second, and the second call delivers what that work posted.
        TestData.waitUntil { true }
        Thread.sleep(500)
        TestData.waitUntil { true }
        val root = activity.window.decorView
        // The decor view's size after setup determines the picture's size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The picture goes to the build.dir system property, or "target" when that property is not
        // set.
        val picture = File(System.getProperty("build.dir", "target"), "app-start.png")
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${activityClass.name}; screen: ${picture.absolutePath}")
        texts(root).forEach { println("  $it") }
    }

    /**
     * Collects depth-first in child order and skips hidden subtrees. For each TextView it yields
     * the text, then the hint, dropping blank ones.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text, view.hint).filter { !it.isNullOrBlank() }.map { it.toString() }
        else -> emptyList()
    }
}
