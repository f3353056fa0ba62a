/*
 * Walks through activating a wallet. A CreditFile that has only a name is stored in CREDIT_FILES,
 * and the decision-making destination is opened. The test waits for the wallet screen to list the
 * terms row and taps it, which leads to the credit web view. It taps accept once that button is
 * visible and enabled, then expects the registration steps screen and CREDIT_TAC_ACCEPTED set to
 * true in the backend state.
 */
package com.prisalin.app.android.ui.credit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.steps.FragmentCreditWalletRegistrationSteps
import com.prisalin.app.android.ui.credit.tac.FragmentCreditWebView
import com.prisalin.app.android.ui.credit.wallet.ui.wallet.FragmentWalletCredit
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CREDIT_TAC_ACCEPTED
import com.prisalin.backend.CreditFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap

/** The credit terms web view, where a wallet whose registration has begun is activated from the wallets screen. */
@RunWith(RobolectricTestRunner::class)
class CreditTermsTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the terms accepted from a wallet's activation are stored and lead to its steps`() {
        // The profile holds only a name, so the credit is one whose registration has begun but
        // whose terms are not yet accepted.
        val credit = CreditFile("c-61").also { it.profile["name"] = "Sara" }
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        val host = Launch.behindChecks(R.id.fragment_credit_navigation_decision_making, graph = R.navigation.nav_graph_home)
        var row: View? = null
        // The row is captured inside the wait, because the list fills in later. The wait succeeds
        // only when the wallet screen shows the terms text and its recycler view has a first
        // child.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentWalletCredit)?.view?.takeIf { "Read and accept the credit terms" in Launch.texts(it) }
                ?.findViewById<RecyclerView>(R.id.recycler_view_credit_wallet)?.getChildAt(0)?.also { row = it } != null
        })
        Launch.tap(row!!)

        var accept: View? = null
        // The button is captured only once it is both visible and enabled, so the tap below lands
        // on a button that can act.
        assertTrue(Launch.idleUntil {
            (Launch.shown(host) as? FragmentCreditWebView)?.view?.findViewById<View>(R.id.acceptTacButton)
                ?.takeIf { it.visibility == View.VISIBLE && it.isEnabled }?.also { accept = it } != null
        })
        Launch.tap(accept!!)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCreditWalletRegistrationSteps })
        // Comparing against true means a missing key (null) fails as well as false does.
        assertEquals(true, backend.state.values[CREDIT_TAC_ACCEPTED])
    }
}
