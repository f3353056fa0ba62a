package com.prisalin.cash_out_card

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.viewpager.widget.ViewPager
import com.prisalin.app.android.R
import com.prisalin.app.android.Launch
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.WALLET_OTHERS
import com.prisalin.cash_out_card.ui.fromWallet.confirm.ViewModelCashOutFromWalletConfirm
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.ViewModelCashOutFromWalletPhoneNumber
import com.prisalin.cash_out_card.ui.fromWallet.confirm.FragmentCashOutFromWalletConfirm
import com.prisalin.cash_out_card.ui.fromWallet.phoneNumber.FragmentCashOutFromWalletPhoneNumber
import com.prisalin.cash_out_card.ui.main.FragmentMainCashOut
import com.prisalin.navigation.model.cashout.CashOutStartDestination
import com.prisalin.mini_domain.model.Resource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wallet's balance and a transfer to a phone number, through the app's Koin graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletTransferTest {
    private val backend = Launch.startBackend()
    private val phone = "09121234567"

    /** The analytics back ends are outside services: nothing is sent to them here. */
    @Before
    fun trackers() = loadKoinModules(module {
        val tracker = object : AnalyticsTracker {
            override fun tag(title: String, attrs: Map<String, String>, value: String?) {}
        }
        listOf("firebase", "insider", "adtrace").forEach { single<AnalyticsTracker>(named(it)) { tracker } }
    })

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

    private fun transfer() =
        GlobalContext.get().get<ViewModelCashOutFromWalletConfirm> { parametersOf(phone, "Holder 4567", null) }.apply {
            getConfigLive().await { it.status != Resource.Status.LOADING }
            // what the layout's binding observes
            getButtonEnabled().observeForever { }
            ticket.observeForever { }
        }

    private fun phoneNumber() = GlobalContext.get().get<ViewModelCashOutFromWalletPhoneNumber>().apply {
        recommendationResponseLive.await { it.status != Resource.Status.LOADING }
    }

    private fun send(screen: ViewModelCashOutFromWalletConfirm, amount: Long): Resource<*> {
        screen.amount.value = amount
        val before = screen.ticket.value
        screen.createTicket()
        return screen.ticket.await { it !== before && it.status != Resource.Status.LOADING }
    }

    @Test
    fun `a phone number's holder is found, the amount screen shows the holder, and the transfer moves the amount to its wallet`() {
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        // the wallet tab, turned to its transfer page
        val host = Launch.behindChecks(R.id.fragmentWallet, graph = R.navigation.nav_graph_wallet)
        val tab = Launch.shown(host) as FragmentMainCashOut
        tab.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        val page = tab.childFragmentManager.fragments.filterIsInstance<FragmentCashOutFromWalletPhoneNumber>().single()
        val inquiry = page.provideViewModel() as ViewModelCashOutFromWalletPhoneNumber
        inquiry.recommendationResponseLive.await { it.status != Resource.Status.LOADING }
        assertTrue(inquiry.recommendationResponseLive.value!!.data!!.recommendations.isEmpty())
        // what the number field and the submit button's binding hand the view model
        inquiry.setValue(phone)
        assertTrue(page.requireView().findViewById<View>(R.id.submit_button).isEnabled)
        inquiry.inquiry()
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutFromWalletConfirm })
        val amountScreen = Launch.shown(host) as FragmentCashOutFromWalletConfirm
        assertTrue(Launch.texts(amountScreen.requireView()).contains("Holder 4567"))

        val screen = (amountScreen.provideViewModel() as ViewModelCashOutFromWalletConfirm).apply {
            getConfigLive().await { it.status != Resource.Status.LOADING }
            getButtonEnabled().observeForever { }
            ticket.observeForever { }
        }
        assertEquals(1_000_000, screen.getConfigLive().value!!.data!!.walletBalance)
        screen.amount.value = 200_000L
        assertTrue(screen.getButtonEnabled().value!!)
        assertEquals(Resource.Status.SUCCESS, send(screen, 200_000L).status)
        assertEquals(800_000L, backend.state.values[WALLET_BALANCE])
        assertEquals(200_000L, (backend.state.values[WALLET_OTHERS] as Map<*, *>)[phone])
        // the ticket goes to the payment SDK's screen
        assertNotNull(shadowOf(amountScreen.requireActivity()).nextStartedActivityForResult)
        // the number transferred to is recommended next time
        assertEquals(phone, phoneNumber().recommendationResponseLive.value!!.data!!.recommendations.single().getPhoneNumber())
    }

    @Test
    fun `the wallet tab opened with a wallet's number goes straight to the transfer to its holder`() {
        val host = Launch.behindChecks(R.id.fragmentWallet,
            bundleOf("destination" to CashOutStartDestination.WALLET, "id" to phone), graph = R.navigation.nav_graph_wallet)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentCashOutFromWalletConfirm })
        assertTrue(Launch.texts(Launch.shown(host)!!.requireView()).contains("Holder 4567"))
    }

    @Test
    fun `a number that is no phone number finds nobody and leads nowhere`() {
        val inquiry = phoneNumber()
        inquiry.setValue("12345")
        inquiry.inquiry()
        assertTrue(inquiry.dialogEventsLiveData.await { true }.peekContent().message!!.contains("not valid"))
        assertNull(inquiry.navigationEvents.value)
    }

    @Test
    fun `the amount lies between the minimum and the lower of today's cap and the maximum, and a short wallet is refused`() {
        backend.state.values[WALLET_BALANCE] = 5_000L
        var screen = transfer()
        val limits = screen.getConfigLive().value!!.data!!
        screen.amount.value = 0L
        assertTrue(screen.getAmountValid().value!!)
        assertFalse(screen.getButtonEnabled().value!!)
        screen.amount.value = limits.minAmount - 1L
        assertFalse(screen.getAmountValid().value!!)
        screen.amount.value = limits.maxAmount + 1L
        assertFalse(screen.getAmountValid().value!!)

        assertEquals(Resource.Status.ERROR, send(screen, 1_000_000L).status)
        assertNull(screen.ticketEvent.value)
        assertEquals(5_000L, backend.state.values[WALLET_BALANCE])

        // two transfers of the maximum spend today's cap: then even the minimum is out of range
        backend.state.values[WALLET_BALANCE] = 120_000_000L
        repeat(2) { assertEquals(Resource.Status.SUCCESS, send(screen, limits.maxAmount.toLong()).status) }
        screen = transfer()
        assertEquals(0, screen.getConfigLive().value!!.data!!.remainingCap)
        screen.amount.value = limits.minAmount.toLong()
        assertFalse(screen.getAmountValid().value!!)
    }
}
