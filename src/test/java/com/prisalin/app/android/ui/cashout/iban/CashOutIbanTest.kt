/*
 * Walks the IBAN cash-out against the backend Launch starts, with the wallet balance and the day's
 * withdrawn total seeded in its state map. Each test opens the wallet graph at the first step
 * through Launch.behindChecks and moves forward one step at a time. The steps are a national code
 * and a birthday accepted from a date dialog, an IBAN typed without its first two characters, then
 * an amount checked against the minimum and the cap left for the day. The on and tap extensions
 * read and press the inner materialButton of a progress button, because that inner view holds the
 * enabled state the tests wait on.
 */
package com.prisalin.app.android.ui.cashout.iban

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.Launch
import com.prisalin.app.android.ui.cashout.iban.finalstep.FragmentCashOut
import com.prisalin.app.android.ui.cashout.iban.ibanStep.FragmentCashOutIbanStep
import com.prisalin.app.android.ui.cashout.iban.firststep.FragmentCashOutFirstStep
import com.prisalin.app.android.ui.cashout.iban.result.FragmentCashOutResult
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.usecase.cashout.iban.UseCaseIbansTarget
import com.prisalin.app.android.ui.error.ErrorHandler
import com.prisalin.backend.CASH_OUT_DAILY_CAP
import com.prisalin.backend.CASH_OUT_MIN
import com.prisalin.backend.WALLET_BALANCE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap

/** The cash-out to an IBAN, from its first step through the IBAN and the amount to its result, behind the checks against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashOutIbanTest {
    /**
     * Built again for every test method, so each test seeds and reads its own backend state.
     */
    private val backend = Launch.startBackend()
    /**
     * Typed on the first step and also passed straight to UseCaseIbansTarget to list the IBANs the
     * backend holds for it.
     */
    private val nationalCode = "0012345679"

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** Whether a design-system progress button is on (its inner button; the frame keeps its own flag). */
    private fun View.on() = findViewById<View>(R.id.materialButton).isEnabled

    /** A progress button's tap lands on its inner button. */
    private fun tap(button: View) = Launch.tap(button.findViewById(R.id.materialButton))

    @Test
    fun `a national code and birthday, one of its IBANs and an amount within the cap leave the wallet for it once`() {
        // A balance of 1,000,000, which the amount screen must show as "1000000 rials".
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // today's cash-outs have left 500,000 of the cap
        backend.state.get("cashout.withdrawn.day") { ConcurrentHashMap<String, Long>() }[LocalDate.now().toString()] =
            CASH_OUT_DAILY_CAP - 500_000L
        // One of the two IBANs the backend returns for nationalCode, as the use case call below
        // checks.
        val iban = "IR240017000000000012345679"
        // the IBAN cash-out's graph from its first step: the national code and birthday lead to the IBAN step
        val host = Launch.behindChecks(R.id.fragment_cashout_first_step, graph = R.navigation.nav_graph_wallet)
        val first = Launch.shown(host) as FragmentCashOutFirstStep
        first.requireView().findViewById<EditText>(R.id.editText_cashout_first_step_nationalcode).setText(nationalCode)
        // Tapping the birthday field opens a date dialog, and its positive button accepts the date
        // it opens with.
        Launch.tap(first.requireView().findViewById<View>(R.id.editText_cashout_first_step_brithday))
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        Launch.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val toIbans = first.requireView().findViewById<View>(R.id.button_cashout_first_step_continue)
        assertTrue(Launch.idleUntil { toIbans.on() })
        assertEquals(listOf("Continue"), Launch.texts(toIbans))
        tap(toIbans)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutIbanStep })
        // Asks the use case from Koin directly; blockingFirst waits for its first emission.
        val ibans = GlobalContext.get().get<UseCaseIbansTarget>().execute(nationalCode).blockingFirst().ibanList
        assertEquals(2, ibans.size)
        assertTrue(iban in ibans.map { it.iban })
        val ibanStep = Launch.shown(host) as FragmentCashOutIbanStep
        val toAmount = ibanStep.requireView().findViewById<View>(R.id.button_cashout_iban_step_continue)
        // drop(2) feeds the field the 24 digits that follow "IR".
        ibanStep.requireView().findViewById<EditText>(R.id.editText_cashout_iban_step_iban).setText(iban.drop(2))
        assertTrue(Launch.idleUntil { toAmount.on() })
        assertEquals(listOf("Continue"), Launch.texts(toAmount))
        tap(toAmount)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOut })
        val amount = Launch.shown(host) as FragmentCashOut
        // the wallet's balance and today's remaining cap from the cash-out's info; over the cap, continue stays off
        assertTrue(Launch.idleUntil { Launch.texts(amount.requireView()).containsAll(listOf("1000000 rials", "500000 rials")) })
        val field = amount.requireView().findViewById<EditText>(R.id.edittext_cashout_amount)
        val next = amount.requireView().findViewById<View>(R.id.button_cashout_continue)
        // under the minimum, the field names the minimum
        field.setText((CASH_OUT_MIN - 1).toString())
        assertTrue(Launch.idleUntil { amount.requireView().findViewById<TextInputLayout>(R.id.textview_cashout_amount).error == "At least $CASH_OUT_MIN rials" })
        field.setText("500001")
        // 500,001 is one over the 500,000 left. The wait's result is ignored so that the button
        // still being off after 1_000 is what gets asserted.
        Launch.idleUntil(1_000) { next.on() }
        assertFalse("over the cap", next.on())
        field.setText("300000")
        assertTrue(Launch.idleUntil { next.on() })
        assertEquals(listOf("Cash out"), Launch.texts(next))
        tap(next)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutResult })
        assertTrue("300,000 rials are on their way" in Launch.texts(Launch.shown(host)!!.requireView()))
        // 1,000,000 minus 300,000 leaves 700,000, charged once.
        assertEquals(700_000L, backend.state.values[WALLET_BALANCE])
        // device back on the result leaves no paid form to pay again, as the result's Back pops the cash-out
        host.requireActivity().onBackPressedDispatcher.onBackPressed()
        // Gives back up to 1_000 to land on the amount screen; the result is ignored and the next
        // lines check it did not.
        Launch.idleUntil(1_000) { Launch.shown(host) is FragmentCashOut }
        assertTrue(host.childFragmentManager.fragments.none { it is FragmentCashOut })
        // The balance staying at 700,000 shows that no second cash-out was made.
        assertEquals(700_000L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `continue waits for a ten-digit national code and a birthday, then for an IBAN of IR and 24 digits`() {
        val host = Launch.behindChecks(R.id.fragment_cashout_first_step, graph = R.navigation.nav_graph_wallet)
        val first = Launch.shown(host) as FragmentCashOutFirstStep
        val code = first.requireView().findViewById<EditText>(R.id.editText_cashout_first_step_nationalcode)
        val toIbans = first.requireView().findViewById<View>(R.id.button_cashout_first_step_continue)
        code.setText(nationalCode)
        Launch.idleUntil(1_000) { toIbans.on() }
        // A full national code without a birthday must keep continue off.
        assertFalse("no birthday yet", toIbans.on())
        Launch.tap(first.requireView().findViewById<View>(R.id.editText_cashout_first_step_brithday))
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        Launch.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        // drop(1) leaves nine digits, which must turn continue off again even with a birthday set.
        code.setText(nationalCode.drop(1))
        Launch.idleUntil(1_000) { toIbans.on() }
        assertFalse("nine digits", toIbans.on())
        code.setText(nationalCode)
        assertTrue(Launch.idleUntil { toIbans.on() })
        tap(toIbans)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutIbanStep })
        val ibanStep = Launch.shown(host) as FragmentCashOutIbanStep
        val toAmount = ibanStep.requireView().findViewById<View>(R.id.button_cashout_iban_step_continue)
        // Twenty-three digits, one short of the 24 the IBAN step waits for.
        ibanStep.requireView().findViewById<EditText>(R.id.editText_cashout_iban_step_iban).setText("24001700000000001234567")
        Launch.idleUntil(1_000) { toAmount.on() }
        assertFalse("23 digits", toAmount.on())
    }

    @Test
    fun `the cash-out's info out of reach on a device offline says so, with the network settings at hand`() {
        // Stopping the backend before launch makes the cash-out's info call fail.
        backend.stop() // the server out of reach
        val app = RuntimeEnvironment.getApplication()
        // A null active network makes the device look offline, so the failure is reported as a
        // network error.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null) // and no network
        val host = Launch.behindChecks(R.id.fragment_cashout_first_step, graph = R.navigation.nav_graph_wallet)
        val screen = host.requireActivity().window.decorView
        // The screen must show ErrorHandler's NETWORK message together with the settings label.
        assertTrue(Launch.idleUntil { ErrorHandler.messageFor(ErrorHandler.ERROR.NETWORK) in Launch.texts(screen) })
        assertTrue(app.getString(R.string.settings) in Launch.texts(screen))
    }
}
