package com.prisalin.cash_out_card.ui

import android.os.Looper
import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.LiveData
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.cash_out_card.ui.amount.FragmentInsertCashOutCardAmount
import com.prisalin.cash_out_card.ui.amount.ViewModelInsertCashOutCardAmount
import com.prisalin.cash_out_card.ui.cardnumber.FragmentCashOutInsertCard
import com.prisalin.cash_out_card.ui.cardnumber.ViewModelCashOutInsertCard
import com.prisalin.cash_out_card.ui.main.FragmentMainCashCardOut
import com.prisalin.cash_out_card.ui.main.FragmentMainCashOut
import com.prisalin.cash_out_card.ui.main.ViewModelMainCashOutCard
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

    /** Taps the view and then OK on the date picker it opens. */
    private fun pickDate(view: View) {
        view.performClick()
        assertTrue(Launch.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `on the wallet tab's card page a national code, a card number and an amount cash the amount out of the wallet to the card`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // the wallet tab (the wallet graph's start) opens on its card page
        val host = Launch.behindChecks(R.id.fragmentWallet, graph = R.navigation.nav_graph_wallet)
        val tab = Launch.shown(host) as FragmentMainCashOut
        val first = tab.childFragmentManager.fragments.filterIsInstance<FragmentMainCashCardOut>().single()
        val form = first.getViewModel() as ViewModelMainCashOutCard
        assertEquals(1_000_000L, form.getCashOutInfoLiveData().await { it.status == Resource.Status.SUCCESS }.data!!.walletBalance)
        // what the national code field's binding hands the view model
        form.getNationalCodeLive().value = "0012345679"
        pickDate(first.requireView().findViewById(R.id.button_cash_out_birth_date))
        assertEquals("1326", form.getFormLive().value!!.year)
        first.requireView().findViewById<View>(R.id.button_cash_out_confirm).performClick()

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutInsertCard })
        val cardStep = Launch.shown(host) as FragmentCashOutInsertCard
        val card = cardStep.provideViewModel() as ViewModelCashOutInsertCard
        card.getActiveBanksResult().await { it.status == Resource.Status.SUCCESS }
        card.getCardNumber().value = "6037991234567890"
        pickDate(cardStep.requireView().findViewById(R.id.button_cash_out_card_expiry))
        assertTrue(card.getCardValid().value!!)
        cardStep.requireView().findViewById<View>(R.id.button_cash_out_card_confirm).performClick()

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentInsertCashOutCardAmount })
        val amountStep = Launch.shown(host) as FragmentInsertCashOutCardAmount
        assertTrue(Launch.texts(amountStep.requireView()).contains("Holder 7890"))
        val amount = amountStep.provideViewModel() as ViewModelInsertCashOutCardAmount
        amount.amountInput.value = 300_000L
        amountStep.requireView().findViewById<View>(R.id.button_cash_out_insert_amount).performClick()
        assertEquals(Resource.Status.SUCCESS, amount.registerResult.await { it.status != Resource.Status.LOADING }.status)
        assertEquals(700_000L, backend.state.values[WALLET_BALANCE])
    }
}
