package com.prisalin.cash_out_card.ui

import android.os.Looper
import android.content.DialogInterface
import android.view.View
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CASH_OUTS_TO_CARD
import com.prisalin.backend.CASH_OUT_MAX
import com.prisalin.backend.CASH_OUT_MIN
import com.prisalin.backend.WALLET_BALANCE
import androidx.navigation.fragment.NavHostFragment
import android.widget.TextView
import com.prisalin.cash_out_card.ui.card.amount.FragmentInsertCashOutCardAmount
import com.prisalin.cash_out_card.ui.card.amount.ViewModelInsertCashOutCardAmount
import com.prisalin.cash_out_card.ui.card.cardnumber.FragmentCashOutInsertCard
import com.prisalin.cash_out_card.ui.card.cardnumber.ViewModelCashOutInsertCard
import com.prisalin.cash_out_card.ui.card.main.FragmentMainCashCardOut
import com.prisalin.cash_out_card.ui.main.FragmentMainCashOut
import com.prisalin.transactions_detail.ui.FragmentTransactionsDetail
import com.prisalin.mini_domain.model.Resource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Cash-out to a card from the wallet tab's card page, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashOutToCardTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** Taps the view and then OK on the date picker it opens (the birth date's, or the expiry's). */
    private fun pickDate(view: View) {
        Launch.tap(view)
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> Launch.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
            else -> Launch.tap((dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether [view] stays off (given a moment to turn on). */
    private fun staysOff(view: View): Boolean {
        Launch.idleUntil(1_000) { view.isEnabled }
        return !view.isEnabled
    }

    /** The wallet tab's card page, its national code typed and birth date picked, continue tapped: the card step. */
    private fun cardStep(host: NavHostFragment, nationalCode: String = "0012345679"): View {
        val tab = Launch.shown(host) as FragmentMainCashOut
        val first = tab.childFragmentManager.fragments.filterIsInstance<FragmentMainCashCardOut>().single().requireView()
        val code = first.findViewById<TextView>(R.id.national_code)
        val toCard = first.findViewById<View>(R.id.button_cash_out_card_confirm_national_code)
        pickDate(first.findViewById(R.id.button_cash_out_card_birth_date))
        code.text = nationalCode.dropLast(1)
        assertTrue("nine digits", staysOff(toCard))
        code.text = nationalCode
        assertTrue(Launch.idleUntil { toCard.isEnabled })
        Launch.tap(toCard)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentCashOutInsertCard)?.view != null })
        // the active banks are in before a card number is read against them
        val card = (Launch.shown(host) as FragmentCashOutInsertCard).provideViewModel() as ViewModelCashOutInsertCard
        assertTrue(Launch.idleUntil { card.activeBankResult.value?.status == Resource.Status.SUCCESS })
        return Launch.shown(host)!!.requireView()
    }

    /** The card step's number typed and expiry picked, continue tapped: the amount step. */
    private fun amountStep(host: NavHostFragment, cardStep: View): View {
        val number = cardStep.findViewById<TextView>(R.id.card_number)
        val toAmount = cardStep.findViewById<View>(R.id.card_confirm)
        pickDate(cardStep.findViewById(R.id.card_expiry))
        number.text = "5022291234567890"
        assertTrue("a prefix no bank takes", staysOff(toAmount))
        number.text = "6037991234567890"
        assertTrue(Launch.idleUntil { toAmount.isEnabled })
        Launch.tap(toAmount)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentInsertCashOutCardAmount)?.view != null })
        return Launch.shown(host)!!.requireView()
    }

    @Test
    fun `on the wallet tab's card page a national code, a card number and an amount cash the amount out of the wallet to the card once, back from the details showing the wallet page`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // the wallet tab (the wallet graph's start) opens on its card page, the ui/card copy the tab names
        val host = Launch.behindChecks(R.id.fragmentWallet, graph = R.navigation.nav_graph_wallet)
        val amountStep = amountStep(host, cardStep(host))
        // the card's holder and its bank, named by its first six digits as the card routes name it
        assertTrue(Launch.texts(amountStep).containsAll(listOf("Holder 7890", "Bank One")))
        amountStep.findViewById<TextView>(R.id.amount_input).text = "300000"
        val confirm = amountStep.findViewById<View>(R.id.amount_confirm)
        assertTrue(Launch.idleUntil { confirm.isEnabled })
        Launch.tap(confirm)
        // the cash-out's details show
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentTransactionsDetail)?.view != null })
        val details = Launch.shown(host)!!.requireView()
        assertTrue(Launch.idleUntil { Launch.texts(details).containsAll(listOf("Cash-out to a card", "300,000 rials are on their way")) })
        assertEquals(700_000L, backend.state.values[WALLET_BALANCE])
        // device back from the details shows the wallet page, not the paid amount form; one cash-out taken
        host.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentMainCashOut)?.view?.isShown == true })
        assertEquals(1, (backend.state.values[CASH_OUTS_TO_CARD] as Map<*, *>).size)
        assertEquals(700_000L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `the amount is taken within the limits both ends included, and one the wallet does not hold is refused`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val host = Launch.behindChecks(R.id.fragmentWallet, graph = R.navigation.nav_graph_wallet)
        val amountStep = amountStep(host, cardStep(host))
        val amount = amountStep.findViewById<TextView>(R.id.amount_input)
        val confirm = amountStep.findViewById<View>(R.id.amount_confirm)
        // an emptied amount is none
        for ((value, taken) in listOf(CASH_OUT_MIN - 1 to false, CASH_OUT_MIN to true, CASH_OUT_MAX to true, null to false, CASH_OUT_MAX + 1 to false)) {
            amount.text = value?.toString().orEmpty()
            if (taken) assertTrue("$value", Launch.idleUntil { confirm.isEnabled }) else assertTrue("$value", staysOff(confirm))
        }
        amount.text = "2000000"
        assertTrue(Launch.idleUntil { confirm.isEnabled })
        Launch.tap(confirm)
        val registered = ((Launch.shown(host) as FragmentInsertCashOutCardAmount).provideViewModel() as ViewModelInsertCashOutCardAmount).registerCardResult
        assertTrue(Launch.idleUntil { registered.value?.status == Resource.Status.ERROR })
        assertTrue(Launch.shown(host) is FragmentInsertCashOutCardAmount)
        assertEquals(1_000_000L, backend.state.values[WALLET_BALANCE])
    }
}
