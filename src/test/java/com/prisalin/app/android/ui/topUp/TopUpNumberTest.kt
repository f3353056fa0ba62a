/*
 * Tests the top-up screen's number step without any views. The PresenterTopUp from the app's Koin
 * graph is attached to a hand-built screen that records what the presenter tells it. A number is
 * pushed through the typed subject, and the recorded operator, submit state, errors and amounts
 * navigation are then checked. Looking up the operator goes to the backend started for each test.
 * Main-looper idling is needed both before and after typing, because the presenter subscribes and
 * delivers on the main thread.
 */
package com.prisalin.app.android.ui.topUp

import android.os.Looper
import com.prisalin.app.android.Launch
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfigDomain
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfoDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.backend.Backend
import com.prisalin.navigation.model.bill.TopUpConfirmParams
import com.prisalin.navigation.model.topup.TopUpInfoOs
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import topup.ViewTopUp

/** The top-up screen's number step: its presenter from the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TopUpNumberTest {
    /**
     * Started when the test instance is built, so each test gets its own backend, which is stopped
     * in stop().
     */
    private val backend: Backend = Launch.startBackend()

    @Before
    fun device() = Launch.deviceSettings()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The screen as the presenter sees it: a typed number, the continue click, and what it was told. */
    private class Screen : ViewTopUp {
        // the field's text, as a text view's changes hand it: its latest to whoever subscribes, as the
        // presenter's two streams subscribe on the main thread and may do so after it is typed
        val typed = BehaviorSubject.create<String>()
        /**
         * This is a PublishSubject, so only clicks emitted after the presenter subscribes reach
         * it. The tests emit only after type() has idled the main looper.
         */
        val next = PublishSubject.create<Any>()
        /**
         * Collects every non-null throwable passed to handleError. The refusal test reads the 404
         * from here.
         */
        val errors = mutableListOf<Throwable>()
        /**
         * Stays UNKNOWN until the presenter calls setOperator.
         */
        var shownOperator = OperatorEnum.UNKNOWN
        var submitShown = false
        /**
         * Stays null until navigateToAmounts is called. The ids and the SIM type are not kept,
         * only the info, operator and phone.
         */
        var amounts: Triple<TopUpInfoOs, OperatorEnum, String>? = null
        /**
         * Streams the tests do not drive return Observable.never(), so the presenter never gets an
         * event from them.
         */
        override fun initialEvents(): Observable<Unit> = Observable.never()
        override fun configRequests(): Observable<Unit> = Observable.never()
        override fun campaignClicks(): Observable<ResponseTopUpConfigDomain.CampaignInfo> = Observable.never()
        override fun wentToNext(): Observable<Any> = Observable.never()
        override fun operatorSelections(): Observable<OperatorEnum> = Observable.never()
        override fun phoneNumberChanges(): Observable<String> = typed
        override fun contactNumbers(): Observable<String> = Observable.never()
        override fun contactPhoneNumbers(): Observable<Pair<*, *>> = Observable.never()
        override fun editClicks(): Observable<Any> = Observable.never()
        override fun nextClicks(): Observable<Any> = next
        override fun contactClicks(): Observable<Any> = Observable.never()
        override fun refreshes(): Observable<Boolean> = Observable.never()
        override fun recommendationRequests(): Observable<Boolean> = Observable.never()
        override fun recommendationItemClicks(): Observable<TargetedCellNumberItemDomain> = Observable.never()
        override fun closeClicks(): Observable<Unit> = Observable.never()
        override fun confirmRequests(): Observable<TopUpConfirmParams> = Observable.never()
        override fun simTypeSelections(): Observable<SimType> = Observable.never()
        override fun clearClicks(): Observable<Unit> = Observable.never()
        override fun closePage() {}
        override fun showTopUpInfo(info: ResponseTopUpInfoDomain) {}
        override fun clearInput() {}
        override fun setOperator(operator: OperatorEnum) { shownOperator = operator }
        override fun setSubmitEnabled(enabled: Boolean) { submitShown = enabled }
        override fun showLoading(show: Boolean) {}
        override fun setPhoneNumber(phoneNumber: String) {}
        override fun handleError(throwable: Throwable?) { throwable?.let { errors.add(it) } }
        override fun setCellNumber(cellNumberType: Int?, phoneNumber: String) {}
        override fun hideKeyboard() {}
        override fun showOperators(operators: List<OperatorsDomain>) {}
        override fun openContacts() {}
        override fun setSimTypeVisible(visible: Boolean) {}
        override fun setTopUpConfig(config: ResponseTopUpConfigDomain?) {}
        override fun showRecommendations(recommendations: List<RecommendationsItemDomain>) {}
        override fun setRefreshing(refreshing: Boolean) {}
        override fun showRecommendationsLoading(loading: Boolean) {}
        override fun setRecommendationsVisible(visible: Boolean) {}
        override fun setContactNumber(contactNumber: String) {}
        override fun navigateToConfirm(params: TopUpConfirmParams) {}
        /**
         * Records what the presenter opens the amounts with. The refusal test asserts this never
         * happens.
         */
        override fun navigateToAmounts(os: TopUpInfoOs, operator: OperatorEnum, phone: String, ids: IntArray, type: SimType?) {
            amounts = Triple(os, operator, phone)
        }
        override fun showCampaign(campaign: ResponseTopUpConfigDomain.CampaignInfo) {}
        override fun onWentToNext() {}
        override fun showMessage(message: String) {}
    }

    /**
     * Attaches a fresh screen to the presenter from Koin and idles the main looper so the
     * presenter's subscriptions exist. Only then does it emit the number.
     */
    private fun type(number: String): Screen {
        val screen = Screen()
        GlobalContext.get().get<PresenterTopUp>().attachView(screen)
        shadowOf(Looper.getMainLooper()).idle() // the screen's streams are heard on the main thread
        screen.typed.onNext(number)
        return screen
    }

    @Test
    fun `a typed number's operator is found and continue opens its amounts`() {
        val screen = type("09121234567")
        // 09121234567 is expected to resolve to MCI. The assertions that follow check the result
        // of this wait.
        Launch.idleUntil { screen.shownOperator == OperatorEnum.MCI }
        assertTrue(screen.submitShown)
        // A single Unit stands for one continue click.
        screen.next.onNext(Unit)
        Launch.idleUntil { screen.amounts != null }
        val (info, operator, phone) = screen.amounts!!
        assertEquals(OperatorEnum.MCI, operator)
        assertEquals("09121234567", phone)
        // The amounts are opened with at least one top-up item for the operator.
        assertTrue(info.topupInfoItems.isNotEmpty())
    }

    @Test
    fun `a number of no operator is refused and continue stays off`() {
        // This number is expected to match no operator, and the backend answers it with an HTTP
        // 404.
        val screen = type("09991234567")
        Launch.idleUntil { screen.errors.any { it is HttpException } }
        // single() also fails if the lookup error was reported more than once.
        assertEquals(404, screen.errors.filterIsInstance<HttpException>().single().code())
        // submitShown starts false and must not have been switched on by the refused number.
        assertFalse(screen.submitShown)
        assertNull(screen.amounts)
    }
}
