/*
 * Tests a wallet transfer to another user's profile using presenters taken from the app's Koin
 * graph. Hand-built screens record the presenters' calls. A submitted number is looked up through
 * PresenterProfileInquiry, and the user that is found is passed to PresenterWalletTransferAmount.
 * That presenter creates a transfer ticket, which is paid through the backend's wallet endpoint,
 * and the balances are checked afterwards. Other tests check the day's remaining cap and a number
 * that belongs to no user. The app is launched, and a no-op analytics tracker registered, before
 * each test. Koin and the backend are stopped after each test.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import com.prisalin.app.android.domain.model.wallet.transfer.RequestCreateWalletTransferTicketDomain
import com.prisalin.app.android.ui.wallet.transfer.confirm.AmountRange
import com.prisalin.app.android.ui.wallet.transfer.confirm.PresenterWalletTransferAmount
import com.prisalin.app.android.ui.wallet.transfer.confirm.WalletTransferAmountView
import android.view.ViewGroup
import purchase.PurchaseRepository
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.WALLET_OTHERS
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap

/** A wallet transfer to another user's profile: the number's inquiry through the presenter from the app's Koin graph, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileInquiryTest {
    /**
     * Started per test instance. Tests that need a balance write it themselves.
     */
    private val backend = Launch.startBackend()
    private val phone = "09121234567"

    /** The transfer's first screen as its presenter sees it. */
    private class Screen : ProfileInquiryView {
        /**
         * A PublishSubject, so only numbers submitted after attachView reach the presenter.
         */
        val submitted = PublishSubject.create<String>()
        var confirmed: UserDetailDomain? = null
        var error: Throwable? = null
        /**
         * Each call builds a new subject that is never emitted on, so the presenter gets no
         * recommendation requests.
         */
        override fun loadRecommendations() = PublishSubject.create<Unit>()
        override fun contactSelected() = PublishSubject.create<String>()
        /**
         * The presenter sees EMPTY at once on subscribing, as the latest previous input.
         */
        override fun previousInput() = BehaviorSubject.createDefault("EMPTY")
        override fun inputSubmitted() = submitted
        override fun qrScanResult() = Variable("")
        override fun statusBarColor() = Variable(0)
        override fun messages() = PublishSubject.create<String>()
        override fun qrIconClicks() = Observable.never<Any>()
        override fun contactIconClicks() = Observable.never<Any>()
        override fun showLoading(loading: Boolean) {}
        override fun showRecommendations(recommendations: List<RecommendationsItemDomain>) {}
        override fun setInputText(text: String) {}
        override fun showError(error: Throwable) { this.error = error }
        override fun showMessage(message: String) {}
        override fun hideInput() {}
        override fun navigateToScanner() {}
        override fun navigateToConfirm(userDetail: UserDetailDomain?) { confirmed = userDetail }
    }

    /** The amount screen as its presenter sees it. */
    private class AmountScreen : WalletTransferAmountView {
        /**
         * Starts at 0. The tests set the amount later to move the presenter.
         */
        override val amount = Variable(0L)
        override var ticketRequestSubject = PublishSubject.create<RequestCreateWalletTransferTicketDomain>()
        override val navigationSubject = PublishSubject.create<Unit>()
        override var clickObservable = Observable.never<AmountRange>()
        override var loading = false
        override var enabled = false
        override var maxAmount = 0L
        override var minAmount = 0L
        /**
         * Stays -1 until the presenter reports the day's remaining cap. The tests wait for it to
         * become positive or for an exact value.
         */
        override var remainingCap = -1L
        var closed = false
        override fun showDialog(titleRes: Int, messageRes: Int, description: String) {}
        override fun submitRequest() {}
        override fun showLimits(min: Long, max: Long, remainingcap: Long, limit: Long) {}
        override fun close() { closed = true }
        override fun handleError(throwable: Throwable?, group: ViewGroup?) {}
    }

    @Before
    fun start() {
        // loadKoinModules needs Koin to be running, so the app is launched first.
        Launch.behindChecks(R.id.viewCashOutFromWalletPhoneNumber, graph = R.navigation.nav_graph_wallet)
        // The analytics back ends are outside services: nothing is sent to them here.
        loadKoinModules(module {
            val tracker = object : AnalyticsTracker {
                override fun tag(title: String, attrs: Map<String, String>, value: String?) {}
            }
            // A tracker that does nothing is registered under the qualifier firebase.
            single<AnalyticsTracker>(named("firebase")) { tracker }
        })
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Builds a new screen and attaches it to the presenter taken from Koin.
     */
    private fun screen() = Screen().also { GlobalContext.get().get<PresenterProfileInquiry>().attachView(it) }

    @Test
    fun `a number typed finds its user, and the amount sent to that user is handed on to be paid and leaves the wallet once paid`() {
        // Set before any lookup, so the wallet holds 1,000,000 ahead of the 200,000 transfer.
        backend.state.values[WALLET_BALANCE] = 1_000_000L
        val screen = screen()
        screen.submitted.onNext(phone)
        assertTrue(Launch.idleUntil { screen.confirmed != null })
        val user = screen.confirmed!!
        assertEquals(phone, user.cellNumber)
        // The expected surname is the number's last four digits.
        assertEquals("4567", user.surname)

        // Subscribed before the amount screen acts so the wallet purchase is captured.
        val paid = GlobalContext.get().get<PurchaseRepository>().execute(Unit).test()
        val amountScreen = AmountScreen().also { GlobalContext.get().get<PresenterWalletTransferAmount>().attachView(it) }
        // A positive cap shows the presenter has loaded its limits.
        assertTrue(Launch.idleUntil { amountScreen.remainingCap > 0 })
        amountScreen.amount.value = 200_000L
        // Continue is expected to turn on once 200,000 is accepted as the amount.
        assertTrue(Launch.idleUntil { amountScreen.enabled })
        // The ticket request carries the 200,000 and the number of the user that was found.
        amountScreen.ticketRequestSubject.onNext(RequestCreateWalletTransferTicketDomain(200_000L, user.cellNumber, null))
        // Closing the amount screen is expected once the ticket has been handed on.
        assertTrue(Launch.idleUntil { amountScreen.closed })
        assertEquals("wallet", paid.values().single().id)
        // the payment SDK's part: the ticket paid from the wallet
        OkHttpClient().newCall(Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"${paid.values().single().token}\"}".toRequestBody("application/json".toMediaType())).build())
            .execute().use { assertEquals(200, it.code) }
        // The balance drops from 1,000,000 by the 200,000 sent, leaving 800,000.
        assertEquals(800_000L, (backend.state.values[WALLET_BALANCE] as Number).toLong())
        // The other user's entry, keyed by the phone number, holds the 200,000 received.
        assertEquals(200_000L, (backend.state.values[WALLET_OTHERS] as Map<*, *>)[phone])
    }

    @Test
    fun `an amount within the maximum but over today's remaining cap keeps continue off`() {
        // 60,000,000 of the day's 100,000,000 already moved: 40,000,000 remain, under the 50,000,000 maximum
        backend.state.values["wallet.transferred.day"] = ConcurrentHashMap(mapOf(LocalDate.now().toString() to 60_000_000L))
        // The amount screen is attached without any inquiry first.
        val amountScreen = AmountScreen().also { GlobalContext.get().get<PresenterWalletTransferAmount>().attachView(it) }
        assertTrue(Launch.idleUntil { amountScreen.remainingCap == 40_000_000L })
        // 20,000 is within the limits and the 40,000,000 remaining, so continue turns on.
        amountScreen.amount.value = 20_000L
        assertTrue(Launch.idleUntil { amountScreen.enabled })
        // 45,000,000 is under the 50,000,000 maximum but over the 40,000,000 still allowed today,
        // so continue must turn off.
        amountScreen.amount.value = 45_000_000L
        assertTrue(Launch.idleUntil { !amountScreen.enabled })
    }

    @Test
    fun `a number that is no user's shows the error and stays on the screen`() {
        val screen = screen()
        // A four-digit number that matches no user.
        screen.submitted.onNext("0912")
        assertTrue(Launch.idleUntil { screen.error != null })
        // No user is passed on, so the screen stays where it is.
        assertNull(screen.confirmed)
    }
}
