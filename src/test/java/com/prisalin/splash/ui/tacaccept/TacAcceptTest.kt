package com.prisalin.splash.ui.tacaccept

import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.Backend
import com.prisalin.backend.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The terms' acceptance (nav_graph_login's fragment_tac_accept), behind the device checks, against
 * the stand-in: the signed-in user accepts the terms and the main page follows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class TacAcceptTest {
    private val backend: Backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the terms accepted are kept for the user and the main page follows`() {
        val login = backend.state.get("p2.login") { LoginState() }
        val userId = com.prisalin.store.signedIn(backend).userId
        val host = Launch.behindChecks(R.id.fragment_tac_accept, bundleOf("url" to backend.url + "tac"))

        Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.accept_button).performClick()

        assertTrue(Launch.idleUntil { host.navController.currentDestination?.id == R.id.fragmentMain })
        assertEquals("2.5.11", login.users.getValue(userId).tacAccepted)
    }
}
