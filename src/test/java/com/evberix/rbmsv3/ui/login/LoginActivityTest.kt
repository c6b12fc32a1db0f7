/*
 * Exercises LoginActivity's sign-in, its system-bar padding, its handling of settings that arrive
 * late, and its empty-name check, against TestData's backend. submit fills both fields, clicks the
 * login button and waits until the button is enabled again. The toast and the next started
 * activity can then be read as soon as submit returns. Each test builds its own activity, and the
 * sign-in test uses a unique user name so accounts from other runs never collide.
 */
package com.evberix.rbmsv3.ui.login

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.evberix.rbmsv3.MainActivity
import com.evberix.rbmsv3.TestData
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() = TestData.start()

    private fun submit(userName: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.editTextUsername.setText(userName)
        activity.binding.editTextPassword.setText(password)
        activity.binding.buttonLogin.performClick()
        // The wait relies on the button being enabled again once the sign-in attempt has ended,
        // whether it failed or succeeded.
        TestData.waitUntil { activity.binding.buttonLogin.isEnabled }
        return activity
    }

    @Test
    fun `a user name without domain signs in and opens the main screen, a wrong password shows the failure`() {
        // nanoTime makes the name unique, so signUp never meets an existing account.
        val userName = "nurse${System.nanoTime()}"
        // The account is created with a full address, but the user types only the part before @,
        // so the screen must add the domain itself.
        TestData.signUp("$userName@accounts.example", "secret1")
        // signUp leaves the user signed in. Signing out forces the screen through a real sign-in.
        FirebaseAuth.getInstance().signOut()

        val failed = submit(userName, "wrong-password")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication failed"))
        // A failed attempt must not start MainActivity.
        assertNull(shadowOf(failed).nextStartedActivity)

        val signedIn = submit(userName, "secret1")
        assertEquals(MainActivity::class.java.name, shadowOf(signedIn).nextStartedActivity.component?.className)
        // On success the screen starts MainActivity and finishes itself, so back does not return
        // to the login form.
        assertTrue(signedIn.isFinishing)
    }

    @Test
    fun `the content is padded by the system bars once, however often insets arrive`() {
        val content = Robolectric.buildActivity(LoginActivity::class.java).setup().get().binding.contentContainer
        val layoutTop = content.paddingTop
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 48, 0, 24)).build()
        // The same insets are dispatched twice, yet the 48 top inset must be added only once.
        // Padding computed from the current padding would add it twice.
        repeat(2) { ViewCompat.dispatchApplyWindowInsets(content, insets) }
        assertEquals(layoutTop + 48, content.paddingTop)
    }

    @Test
    fun `settings that arrive after the screen is gone are dropped`() {
        TestData.seed("setting/E3E2E15A" to mapOf("system_title" to "RBMS", "login_wallpaper" to "https://example.com/ward.jpg"))
        val controller = Robolectric.buildActivity(LoginActivity::class.java).create()
        // The activity is taken through its whole lifecycle before the seeded settings can arrive.
        controller.start().resume().pause().stop().destroy()
        TestData.waitUntil { true } // the fetch completes on the main looper
        // The title must keep its layout text, because the settings arrived only after destroy.
        assertEquals("Loading...", controller.get().binding.systemTitleTextView.text.toString())
    }

    @Test
    fun `an empty user name is flagged and no sign-in starts`() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.editTextPassword.setText("secret1")
        activity.binding.buttonLogin.performClick()
        // The error is set on the input layout, and the button stays enabled because no attempt
        // started.
        assertEquals("Username is required", activity.binding.usernameTextInputLayout.error)
        assertTrue(activity.binding.buttonLogin.isEnabled)
    }
}
