package com.prisalin.cashin

import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.prisalin.app.android.HomeDirections
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.cashin.ui.main.ViewModelCashInMain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.app.android.analytics.AnalyticsTracker
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Cash-in, reached from home, through the app's Koin graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CashInTest {
    private val backend = Launch.startBackend()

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

    class ScreenNavigator(private val name: String) : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(name)
        override fun navigate(destination: NavDestination, args: android.os.Bundle?, navOptions: NavOptions?, extras: Extras?) = destination
        override fun popBackStack() = true
    }

    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        var last: T? = null
        observeForever { last = it }
        assertTrue("no answer from the stand-in", Launch.idleUntil { last?.let(done) == true })
        return last!!
    }

    private fun cashIn() = GlobalContext.get().get<ViewModelCashInMain>().apply {
        configLiveData.await { it.status != Resource.Status.LOADING }
        // what the layout's binding observes
        amountValid.observeForever { }
        cashInLiveData.observeForever { }
    }

    @Test
    fun `cash-in, opened from home, makes the payment SDK's ticket for a default amount`() {
        val home = NavController(RuntimeEnvironment.getApplication()).apply {
            listOf("fragment", "dialog").forEach { navigatorProvider.addNavigator(it, ScreenNavigator(it)) }
            setGraph(R.navigation.nav_graph_home)
        }
        home.navigate(HomeDirections.actionToCashIn())
        assertEquals(R.id.fragment_cash_in_main, home.currentDestination?.id)

        backend.state.values[WALLET_BALANCE] = 70_000L
        val screen = cashIn()
        screen.selectDefaultAmount(1)
        assertEquals(500_000L, screen.amount.value)
        assertTrue(screen.amountValid.value!!)

        screen.cashIn()
        val ticket = screen.cashInEventLiveData.await { true }.getContentIfNotHandled()!!.ticket
        assertTrue(ticket.startsWith("v2:"))
        // the wallet is charged when the ticket is paid, not when it is made
        assertEquals(70_000L, backend.state.values[WALLET_BALANCE])
    }

    @Test
    fun `the amount is valid within the config's bounds only, and a refused cash-in fires no payment`() {
        val screen = cashIn()
        val limits = screen.configLiveData.value!!.data!!
        screen.amount.value = limits.cashInMin.toLong()
        assertTrue(screen.amountValid.value!!)
        screen.amount.value = limits.cashInMax.toLong() + 1
        assertFalse(screen.amountValid.value!!)

        screen.selectDefaultAmount(limits.cashInDefaultAmounts.size)
        assertEquals(limits.cashInMax.toLong() + 1, screen.amount.value)
        screen.selectDefaultAmount(-1)
        assertEquals(0L, screen.amount.value)

        screen.cashIn()
        assertEquals(Resource.Status.ERROR, screen.cashInLiveData.await { it.status != Resource.Status.LOADING }.status)
        assertNull(screen.cashInEventLiveData.value)
        assertTrue(screen.dialogEventsLiveData.value!!.peekContent().message!!.contains("between"))
        assertEquals(null, backend.state.values[WALLET_BALANCE])
    }
}
