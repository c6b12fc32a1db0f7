package com.evberix.rbmsv3.scratch

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.TestData
import com.evberix.rbmsv3.ui.google.GoogleMapsActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @Test
    fun inflate() {
        TestData.start()
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        a.setTheme(R.style.Theme_RBMS)
        for ((n, l) in listOf("nav_header" to R.layout.nav_header_main, "app_bar" to R.layout.app_bar_main, "login" to R.layout.activity_login)) {
            System.err.println("== $n")
            LayoutInflater.from(a).inflate(l, null)
        }
    }
    @Test
    fun maps() {
        TestData.start()
        val a = Robolectric.buildActivity(GoogleMapsActivity::class.java).setup().get()
        System.err.println("maps root: " + a.window.decorView.findViewById<android.view.View>(R.id.map))
    }
}
