package com.prisalin.cash_out_card.ui

import android.os.Looper
import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.LiveData
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.WALLET_BALANCE
import android.widget.TextView
import com.prisalin.cash_out_card.ui.card.amount.FragmentInsertCashOutCardAmount
import com.prisalin.cash_out_card.ui.card.amount.ViewModelInsertCashOutCardAmount
import com.prisalin.cash_out_card.ui.card.cardnumber.FragmentCashOutInsertCard
import com.prisalin.cash_out_card.ui.card.cardnumber.ViewModelCashOutInsertCard
import com.prisalin.cash_out_card.ui.card.main.FragmentMainCashCardOut
import com.prisalin.cash_out_card.ui.main.FragmentMainCashOut
import com.prisalin.cash_out_card.ui.card.main.ViewModelMainCashOutCard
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

    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        var last: T? = null
        observeForever { last = it }
        assertTrue("no answer from the stand-in", Launch.idleUntil { last?.let(done) == true })
        return last!!
    }

    /** Taps the view and then OK on the date picker it opens (the birth date's, or the expiry's). */
    private fun pickDate(view: View) {
        view.performClick()
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            else -> (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `on the wallet tab's card page a national code, a card number and an amount cash the amount out of the wallet to the card`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // the wallet tab (the wallet graph's start) opens on its card page, the ui/card copy the tab names
        val host = Launch.behindChecks(R.id.fragmentWallet, graph = R.navigation.nav_graph_wallet)
        val tab = Launch.shown(host) as FragmentMainCashOut
        val first = tab.childFragmentManager.fragments.filterIsInstance<FragmentMainCashCardOut>().single()
        val form = first.provideViewModel() as ViewModelMainCashOutCard
        assertEquals(1_000_000L, form.cashOutInfo.await { it.status == Resource.Status.SUCCESS }.data!!.walletBalance)
        first.requireView().findViewById<TextView>(R.id.national_code).text = "0012345679"
        pickDate(first.requireView().findViewById(R.id.button_cash_out_card_birth_date))
        assertTrue(form.validationResult.await { it })
        first.requireView().findViewById<View>(R.id.button_cash_out_card_confirm_national_code).performClick()

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutInsertCard })
        val cardStep = Launch.shown(host) as FragmentCashOutInsertCard
        val card = cardStep.provideViewModel() as ViewModelCashOutInsertCard
        card.activeBankResult.await { it.status == Resource.Status.SUCCESS }
        cardStep.requireView().findViewById<TextView>(R.id.card_number).text = "6037991234567890"
        pickDate(cardStep.requireView().findViewById(R.id.card_expiry))
        assertTrue(card.cardValid.await { it })
        cardStep.requireView().findViewById<View>(R.id.card_confirm).performClick()

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentInsertCashOutCardAmount })
        val amountStep = Launch.shown(host) as FragmentInsertCashOutCardAmount
        assertTrue(Launch.texts(amountStep.requireView()).contains("Holder 7890"))
        val amount = amountStep.provideViewModel() as ViewModelInsertCashOutCardAmount
        amountStep.requireView().findViewById<TextView>(R.id.amount_input).text = "300000"
        amountStep.requireView().findViewById<View>(R.id.amount_confirm).performClick()
        assertEquals(Resource.Status.SUCCESS, amount.registerCardResult.await { it.status != Resource.Status.LOADING }.status)
        assertEquals(700_000L, backend.state.values[WALLET_BALANCE])
    }
}
