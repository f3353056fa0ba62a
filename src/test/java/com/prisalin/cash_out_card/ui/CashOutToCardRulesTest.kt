package com.prisalin.cash_out_card.ui

import androidx.lifecycle.LiveData
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.cash_out_card.ui.card.amount.ViewModelInsertCashOutCardAmount
import com.prisalin.cash_out_card.ui.card.cardnumber.ViewModelCashOutInsertCard
import com.prisalin.cash_out_card.ui.card.main.ViewModelMainCashOutCard
import com.prisalin.mini_domain.model.Resource
import com.prisalin.navigation.model.cashout.card.NavModelCashOutAmount
import com.prisalin.navigation.model.cashout.card.NavModelCashOutInfo
import com.prisalin.navigation.model.cashout.card.NavModelInsertedCardType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The rules the wallet tab's cash-out to a card (cash_out_card/ui/card) rests on, through the view models of the app's Koin graph against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashOutToCardRulesTest {
    private val backend = Launch.startBackend()
    private val info = NavModelCashOutInfo(1_000_000, 300_000_000, 200_000_000, 100_000, 24, "cash-out/terms", "cashout", "0012345679", null)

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

    @Test
    fun `the national code must have ten digits`() {
        Launch.behindChecks(R.id.cashOutCardDestination, graph = R.navigation.nav_graph_wallet)
        val form = GlobalContext.get().get<ViewModelMainCashOutCard>()
        val valid = form.validationResult.await { true }
        assertFalse(valid)
        form.editTextNationalCodeContent.value = "001234567"
        assertFalse(form.validationResult.value!!)
        form.editTextNationalCodeContent.value = "0012345679"
        assertTrue(form.validationResult.value!!)
    }

    @Test
    fun `a card number is taken only when an active bank's prefix is in it and its expiry is picked`() {
        Launch.behindChecks(R.id.cashOutCardDestination, graph = R.navigation.nav_graph_wallet)
        val card = GlobalContext.get().get<ViewModelCashOutInsertCard> { parametersOf(info) }
        card.activeBankResult.await { it.status == Resource.Status.SUCCESS }
        val valid = card.cardValid.await { true }
        assertFalse(valid)
        card.cardNumberError.observeForever { }
        // too short to tell its bank: no error yet
        card.cardNumberInput.value = "60379"
        assertNull(card.cardNumberError.value)
        // a prefix no bank takes
        card.cardNumberInput.value = "5022291234567890"
        assertEquals(R.string.error_card_number_is_not_supported, card.cardNumberError.value)
        card.setExpiry("12", "05")
        assertFalse(card.cardValid.value!!)
        card.cardNumberInput.value = "6037991234567890"
        assertNull(card.cardNumberError.value)
        assertTrue(card.cardValid.value!!)
    }

    private fun amountStep() = GlobalContext.get().get<ViewModelInsertCashOutCardAmount> {
        parametersOf(
            NavModelCashOutAmount("6037991234567890", NavModelInsertedCardType.PAN, "Holder 7890", "Bank One", null, null,
                emptyList(), info.nationalCode, "12/05", "", "7890", "603799", null),
            info
        )
    }

    @Test
    fun `an amount is within the limits both ends included, and one the wallet does not hold is refused and not taken`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        Launch.behindChecks(R.id.cashOutCardDestination, graph = R.navigation.nav_graph_wallet)
        val amount = amountStep()
        amount.amountValid.observeForever { }
        listOf(99_999L to false, 100_000L to true, 200_000_000L to true, 200_000_001L to false).forEach { (value, valid) ->
            amount.amount.value = value
            assertEquals("$value", valid, amount.amountValid.value)
        }
        amount.amount.value = 2_000_000L
        amount.registerCard()
        assertEquals(Resource.Status.ERROR, amount.registerCardResult.await { it.status != Resource.Status.LOADING }.status)
        assertEquals(1_000_000L, backend.state.values[WALLET_BALANCE])
        assertTrue(amount.dialogEventsLiveData.value!!.peekContent().message!!.isNotEmpty())
    }
}
