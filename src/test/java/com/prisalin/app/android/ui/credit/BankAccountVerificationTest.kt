/*
 * Seeds one credit file in the backend, opens the verification screen for it in Robolectric, and
 * checks both outcomes. shows polls until the shown FragmentBankAccountVerification's texts
 * contain a given line, so each check waits for the screen's own reload. Between the two checks
 * the test changes the credit's profile in the backend directly, then has the screen try again.
 */
package com.prisalin.app.android.ui.credit

import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.credit.bankAccountVerification.FragmentBankAccountVerification
import com.prisalin.app.android.ui.credit.bankAccountVerification.FragmentBankAccountVerificationArgs
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap

/** Bank account verification (a registration step of the credit graph) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BankAccountVerificationTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a failed verification is retried from the screen and shows verified once the profile has an address`() {
        val credit = CreditFile("c-41")
        // get creates the CREDIT_FILES map on first use; the file must be in it before the screen
        // asks for it.
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[credit.creditId] = credit
        // The arguments carry 1 and the credit id by which the screen fetches the credit.
        val host = Launch.behindChecks(R.id.fragment_bank_account_verification,
            FragmentBankAccountVerificationArgs(1, credit.creditId).toBundle(), graph = R.navigation.nav_graph_home)
        fun shows(text: String) = Launch.idleUntil {
            (Launch.shown(host) as? FragmentBankAccountVerification)?.view?.let { text in Launch.texts(it) } == true
        }
        // Without a postal code in the profile, the first verification fails.
        assertTrue(shows("Bank account not verified"))

        // The stored file is this same object, so the added postal code is there on the backend's
        // next request without any HTTP call.
        credit.profile["postalCode"] = "1234567890"
        // Continue is the retry; its clickable view is the materialButton inside the wrapper.
        Launch.tap(Launch.shown(host)!!.requireView().findViewById<android.view.View>(R.id.buttonContinue).findViewById<android.view.View>(R.id.materialButton))
        assertTrue(shows("Bank account verified"))
    }
}
