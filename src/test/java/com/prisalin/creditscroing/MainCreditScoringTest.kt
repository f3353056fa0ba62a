package com.prisalin.creditscroing

import androidx.appcompat.widget.Toolbar
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The credit scoring's main screen, reached from home's graph, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainCreditScoringTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the main screen shows the landing's title and the inquiry's fee from the stand-in`() {
        val host = Launch.behindChecks(R.id.fragment_main_credit_scoring, graph = R.navigation.nav_graph_home)
        val root = Launch.shown(host)!!.requireView()
        assertTrue(Launch.idleUntil { "165,000 Rials" in Launch.texts(root) })
        assertEquals("Credit scoring", root.findViewById<Toolbar>(R.id.toolbar_credit_scoring).title)
    }
}
