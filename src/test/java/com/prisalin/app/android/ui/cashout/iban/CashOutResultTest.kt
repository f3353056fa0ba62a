/*
 * Opens the cash-out result destination directly on the wallet graph, passing a CashOutParam under
 * "param", and checks that the screen shows the param's resultDesc and a back button counting
 * down.
 */
package com.prisalin.app.android.ui.cashout.iban

import androidx.core.os.bundleOf
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.cashout.iban.result.FragmentCashOutResult
import com.prisalin.navigation.model.cashout.CashOutParam
import com.prisalin.navigation.model.cashout.CashOutParamForm
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The cash-out's result screen, as the IBAN cash-out's graph shows it behind the checks. */
@RunWith(RobolectricTestRunner::class)
class CashOutResultTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the result shows the cash-out's description and counts down to going back`() {
        // resultDesc is set after construction with apply; the screen is expected to show it word
        // for word.
        val param = CashOutParam(CashOutParamForm("0012345679", 0L, "IR820170000000012345679001"), null)
            .apply { resultDesc = "300,000 rials to your account within 24 hours" }
        val host = Launch.behindChecks(R.id.fragment_cashout_result, bundleOf("param" to param), graph = R.navigation.nav_graph_wallet)
        val screen = Launch.shown(host) as FragmentCashOutResult
        // Either 02:00 or 01:59 is accepted, since one tick of the countdown may pass before the
        // check runs.
        assertTrue(Launch.idleUntil { "Back (02:00)" in Launch.texts(screen.requireView()) || "Back (01:59)" in Launch.texts(screen.requireView()) })
        assertTrue("300,000 rials to your account within 24 hours" in Launch.texts(screen.requireView()))
    }
}
