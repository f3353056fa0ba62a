/*
 * Tests PresenterTopUpConfirm, taken from the global Koin context, against a Backend whose wallet
 * balance is 1,000,000. pay subscribes to TransactionInfoAdapter before attaching Screen, then
 * pushes one pay click. It waits until the screen reports a submission and returns the screen with
 * the SessionState items collected. A valid number yields one ticket, and after payTicket a top-up
 * with that ticket appears in TOP_UPS. An invalid number yields no ticket and a single HTTP 422
 * error handed to handleError.
 */
package com.prisalin.app.android.ui.topUp

import android.view.ViewGroup
import com.prisalin.app.android.Launch
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.ui.topUp.confirm.PresenterTopUpConfirm
import com.prisalin.backend.Backend
import com.prisalin.backend.TOP_UPS
import com.prisalin.app.android.payTicket
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.navigation.model.topup.NavModelTopUpButtonClick
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import mainpage.SessionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import purchase.TransactionInfoAdapter
import retrofit2.HttpException
import topupconfirm.TopUpConfirmView

/** The top-up's confirm step: its presenter from the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TopUpConfirmTest {
    /**
     * The balance is set when the instance is created, before any payment is attempted.
     */
    private val backend: Backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 1_000_000L }

    /**
     * Runs before each test, so the device settings are in place before the presenter makes any
     * call.
     */
    @Before
    fun device() = Launch.deviceSettings()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The screen as the presenter sees it: its pay clicks, and what it was told. */
    private class Screen : TopUpConfirmView {
        val pay = PublishSubject.create<NavModelTopUpButtonClick>()
        /**
         * Only non-null throwables passed to handleError are kept.
         */
        var errors = mutableListOf<Throwable>()
        var submitted = 0
        override fun selectConfirm(): Observable<Any> = Observable.never()
        /**
         * Only this stream emits, and every other input is Observable.never, so the presenter
         * reacts to pay clicks alone.
         */
        override fun selectTayid(): Observable<NavModelTopUpButtonClick> = pay
        override fun selectSubmit(): Observable<NavModelTopUpButtonClick> = Observable.never()
        override fun selectText(): Observable<String> = Observable.never()
        override fun selectView(): Observable<Any> = Observable.never()
        override fun selectBank(): Observable<TopupBottomSheetParams> = Observable.never()
        override fun selectInfo(): Observable<TopupBottomSheetParams> = Observable.never()
        override fun showLoading() {}
        override fun showSubmitted() { submitted++ }
        override fun setSubmitEnabled(enabled: Boolean) {}
        override fun setProgressVisible(visible: Boolean) {}
        override fun setTitle(title: String) {}
        override fun showParams(params: TopupBottomSheetParams) {}
        override fun displayInfo() {}
        override fun setEnabled(enabled: Boolean) {}
        override fun setBankLabel(params: TopupBottomSheetParams) {}
        override fun showReminder(payload: String) {}
        override fun getBackPressEvents(): PublishSubject<Unit> = PublishSubject.create()
        override fun getEvents(): Observable<Any> = Observable.never()
        override fun getThemeColor(): Variable<Int> = Variable(0)
        override fun handleError(throwable: Throwable?, group: ViewGroup?) { throwable?.let { errors.add(it) } }
    }

    private fun pay(number: String, amount: Int): Pair<Screen, List<SessionState>> {
        val koin = GlobalContext.get()
        val purchases = mutableListOf<SessionState>()
        // Subscribed before the click, so anything published in response to the payment is
        // collected.
        koin.get<TransactionInfoAdapter>().execute(Unit).subscribe { purchases.add(it) }
        val screen = Screen()
        koin.get<PresenterTopUpConfirm>().attachView(screen)
        // Sends 1, the amount, the MCI operator code, the number and 0. Only the number and the
        // amount change between the tests.
        screen.pay.onNext(NavModelTopUpButtonClick(1, amount, OperatorEnum.MCI.code, number, 0))
        // The wait's result is not asserted, so a payment that never submits still returns. Such a
        // test is then judged by its purchases and errors.
        Launch.idleUntil { screen.submitted > 0 }
        return screen to purchases
    }

    @Test
    fun `a top-up for a number and amount gives its ticket to pay`() {
        val (screen, purchases) = pay("09121234567", 20_000)
        // single requires exactly one ticket, and its id must be "topup".
        val ticket = purchases.single()
        assertEquals("topup", ticket.id)
        // The top-up is read from TOP_UPS only after the ticket has been paid through the backend.
        backend.payTicket(ticket.token)
        val made = backend.state.get(TOP_UPS) { mutableListOf<Map<String, Any?>>() }.single()
        assertEquals(ticket.token, made["ticket"])
        assertEquals("09121234567", made["cellNumber"])
        // Read as a Number and widened, so the check holds whatever numeric type the stored map
        // uses.
        assertEquals(20_000L, (made["amount"] as Number).toLong())
        assertTrue(screen.errors.isEmpty())
    }

    @Test
    fun `a top-up for an invalid number is refused and gives no ticket`() {
        val (screen, purchases) = pay("0912123", 20_000)
        assertTrue(purchases.isEmpty())
        // The refusal arrives as Retrofit's HttpException with status 422. single requires exactly
        // one error.
        assertEquals(422, (screen.errors.single() as HttpException).code())
    }
}
