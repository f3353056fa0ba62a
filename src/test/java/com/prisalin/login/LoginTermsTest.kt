/*
 * Opens the login's first screen behind the device checks, taps its terms link, and checks that
 * the host moves to the web view destination, which loads the backend's terms path.
 */
package com.prisalin.login

import android.webkit.WebView
import android.widget.FrameLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The login's terms link, from the login's first screen behind the device checks. */
@RunWith(RobolectricTestRunner::class)
class LoginTermsTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the terms link opens the terms page in the web view`() {
        val host = Launch.behindChecks(R.id.fragment_login_onboarding)
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.textViewLoginTac))
        // The destination changes before the new fragment's view exists, so the check also waits
        // for the view before it is read.
        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragment_web_view && Launch.shown(host)?.view != null })
        // The WebView is taken as the first child of the fragment's root FrameLayout.
        val page = (Launch.shown(host)!!.requireView() as FrameLayout).getChildAt(0) as WebView
        assertEquals(backend.url + "tac", shadowOf(page).lastLoadedUrl)
    }
}
