/*
 * Checks where the credit decision presenter, taken from the app's Koin graph, routes the user. It
 * does this by attaching a hand-written DecisionMakingView that records each navigation as a short
 * string. The view's notifyDecisionReady emits the decision it was built with, or a close event
 * when it has none, and its other callbacks feed their subjects the same way. open attaches the
 * view and waits for a recorded call other than an error. The tests then compare the recorded list
 * against the credit files that openCredit puts into the backend.
 */
package com.prisalin.app.android.ui.credit

import android.view.ViewGroup
import com.prisalin.app.android.Launch
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.ui.credit.decision.PresenterCreditNavigationDecisionMaking
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CreditFile
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import com.prisalin.navigation.model.credit.Wallet
import com.prisalin.navigation.model.credit.WalletStatus
import dl.DecisionMakingView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentHashMap

/** Where the credit entry (the decision screen's presenter, from the app's Koin graph) sends the user. */
@RunWith(RobolectricTestRunner::class)
class CreditDecisionTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Koin is stopped before the backend, so the next test's launch can start a fresh graph.
        stopKoin()
        backend.stop()
    }

    /** The screen's side of the presenter: what it is told to do, in order. */
    private class Screen(private val decision: NavModelCreditDecisionMaking?) : DecisionMakingView {
        /**
         * Each navigation appends one entry, such as "result <url>", "steps" or "back", so a test
         * can check both which route was taken and that no other followed.
         */
        val calls = mutableListOf<String>()
        /**
         * Filled by navigateToWallet. navigateToSteps and navigateToContract keep their argument
         * in wallet so the tests can check its id and status.
         */
        var wallets: List<CreditWalletDomain> = emptyList()
        var wallet: Wallet? = null
        override val closeSubject = PublishSubject.create<Unit>()
        override val formCloseSubject = PublishSubject.create<Unit>()
        override val decisionSubject = PublishSubject.create<NavModelCreditDecisionMaking>()
        override val actionSubject2 = PublishSubject.create<Pair<String, FeatureActionType>>()
        /**
         * A null decision makes this emit on closeSubject instead of decisionSubject.
         */
        override fun notifyDecisionReady() = decision?.let { decisionSubject.onNext(it) } ?: closeSubject.onNext(Unit)
        /**
         * A wallet check request answers with a close event, and a retry answers with a form close
         * event.
         */
        override fun onWalletCheckRequested() = closeSubject.onNext(Unit)
        override fun onRetry() = formCloseSubject.onNext(Unit)
        override fun onFeatureAction(creditId: String, type: FeatureActionType) = actionSubject2.onNext(creditId to type)
        override fun navigateToWallet(creditWallets: List<CreditWalletDomain>) { wallets = creditWallets; calls += "wallets" }
        override fun navigateToResult(volunteerUrl: String) { calls += "result $volunteerUrl" }
        override fun navigateToOnBoarding(volunteerUrl: String, chequeGuideUrl: String, cellOwnershipGuideUrl: String) { calls += "onboarding $volunteerUrl" }
        override fun navigateToPreRegistration(volunteerUrl: String, chequeGuideUrl: String, cellOwnershipGuideUrl: String) { calls += "form" }
        override fun navigateToSteps(creditWallet: Wallet) { wallet = creditWallet; calls += "steps" }
        override fun navigateToContract(creditWallet: Wallet) { wallet = creditWallet; calls += "contract" }
        override fun navigateToWebView(creditWallet: Wallet) { calls += "terms" }
        override fun navigateBack() { calls += "back" }
        /**
         * Each call returns a new subject that nothing emits on, so no back press ever arrives,
         * and getEvents never emits either.
         */
        override fun getBackPressEvents() = PublishSubject.create<Unit>()
        override fun getEvents(): Observable<Any> = Observable.never()
        override fun getThemeColor() = Variable(0)
        /**
         * Errors are recorded as "error", which open's wait treats as not yet finished.
         */
        override fun handleError(throwable: Throwable?, group: ViewGroup?) { calls += "error" }
    }

    private fun open(decision: NavModelCreditDecisionMaking? = null): Screen {
        val screen = Screen(decision)
        // The presenter is fetched from Koin's global context, and attaching the view is what sets
        // its routing going.
        GlobalContext.get().get<PresenterCreditNavigationDecisionMaking>().attachView(screen)
        // Waits until the last call is not "error", so an error followed by a navigation such as
        // back still ends the wait.
        assertTrue(Launch.idleUntil { screen.calls.isNotEmpty() && screen.calls.last() != "error" })
        return screen
    }

    private fun openCredit(id: String) {
        // A bare credit under the given id is enough for the presenter to find one wallet.
        backend.state.get(CREDIT_FILES) { ConcurrentHashMap<String, CreditFile>() }[id] = CreditFile(id)
    }

    @Test
    fun `credit opened without a credit leads to the onboarding, with one to its wallet`() {
        // TAC_URL is a named string from the same Koin graph. The onboarding call must carry it
        // followed by credit/volunteer/result.
        val base = GlobalContext.get().get<String>(org.koin.core.qualifier.named("TAC_URL"))
        // With no credit in the backend, onboarding is the only call.
        assertEquals(listOf("onboarding ${base}credit/volunteer/result"), open().calls)

        openCredit("c-17")
        val screen = open()
        // One credit in the backend gives exactly one wallet, carrying that credit's id.
        assertEquals(listOf("wallets"), screen.calls)
        assertEquals("c-17", screen.wallets.single().creditId)
    }

    @Test
    fun `a credit's contract message opens its contract, an unknown credit goes back with the error`() {
        openCredit("c-17")
        // A contract destination for a known credit yields only the contract call. The wallet
        // passed with it has the credit's id and INACTIVE status.
        val screen = open(NavModelCreditDecisionMaking("c-17", destination = FeatureActionType.CREDIT_CONTRACT.action))
        assertEquals(listOf("contract"), screen.calls)
        assertEquals("c-17", screen.wallet!!.navCreditId)
        assertEquals(WalletStatus.INACTIVE, screen.wallet!!.status)

        // An activation message for c-99, which the backend does not hold.
        val unknown = open(NavModelCreditDecisionMaking("c-99", destination = FeatureActionType.CREDIT_ACTIVATION.action))
        assertTrue(Launch.idleUntil { "back" in unknown.calls })
        // The error is reported first and then the view is sent back, with no other navigation.
        assertEquals(listOf("error", "back"), unknown.calls)
    }
}
