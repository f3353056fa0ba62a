/*
 * Presenter for the credit wallet screen. It turns each view event stream into partial-state
 * actions and merges them into one CreditWalletState stream, which render draws back onto the
 * view. Score, terms and wallet requests run their use cases on the io scheduler. Errors are
 * caught per request and become ErrorAction values. Separately, construction starts collecting the
 * credit plan display flow into a LiveData. Analytics events are sent on screen entry, close
 * clicks and terms-info clicks.
 */
package com.prisalin.app.android.ui.credit.wallet.ui.wallet

import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditWalletDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.mini_domain.model.Resource
import com.prisalin.navigation.model.credit.NavModelCreditWallet
import com.prisalin.navigation.model.credit.Wallet
import creditplan.UseCaseGetCreditPlanDisplay
import wi.UseCaseCreditScoreWalletBank
import wi.UseCaseCreditScoreWalletDigiPay
import wi.UseCaseCreditWallet
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import tac.UseCaseWalletTac
import walletcredit.BankScoreLoadedAction
import walletcredit.CloseAction
import walletcredit.CreditWalletState
import walletcredit.DigiPayScoreLoadedAction
import walletcredit.ErrorAction
import walletcredit.NavAction
import walletcredit.StartLoadingAction
import walletcredit.StatusBarColorDoneAction
import walletcredit.TacInfoClickAction
import walletcredit.TacLoadedAction
import walletcredit.TacLoadingAction
import walletcredit.ViewWalletCredit
import walletcredit.WalletTapAction
import walletcredit.WalletsLoadedAction
import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * The main and io schedulers go to the base class, and the streams use them as mainScheduler and
 * ioScheduler. Each use case feeds exactly one of the streams built in bindView.
 */
class PresenterWalletCredit(
    main: Scheduler,
    io: Scheduler,
    private val useCaseWalletTac: UseCaseWalletTac,
    private val useCaseCreditScoreWalletDigiPay: UseCaseCreditScoreWalletDigiPay,
    private val useCaseCreditScoreWalletBank: UseCaseCreditScoreWalletBank,
    private val useCaseGetCreditPlanDisplay: UseCaseGetCreditPlanDisplay,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseCreditWallet: UseCaseCreditWallet,
    private val firebase: AnalyticsTracker,

    ) : SlickPresenterUni<ViewWalletCredit, CreditWalletState>(main, io) {


    /**
     * Written only by getCreditPlanDisplay. Observers read it through the read-only
     * creditPlanLiveDataEx.
     */
    private val creditPlanLiveData = MutableLiveData<Resource<Boolean>>()

    val creditPlanLiveDataEx: LiveData<Resource<Boolean>>
        get() = creditPlanLiveData

    /**
     * Runs once per presenter instance, before any view is bound, so the credit plan loads whether
     * or not bindView is ever called.
     */
    init {
        getCreditPlanDisplay()
    }

    /**
     * The coroutine lives in viewModelScope, so collection stops when the ViewModel is cleared.
     * The collect block runs on that scope's main dispatcher, which LiveData's value setter needs.
     * Each emitted Resource replaces the previous one.
     */
    private fun getCreditPlanDisplay() = viewModelScope.launch {
        useCaseGetCreditPlanDisplay(Unit).collect {
            creditPlanLiveData.value = it
        }
    }

    fun trackEvent(tag: String) {
        firebase.sendEvent(tag)
    }


    /**
     * Called with every new state. Loading, wallets and scores are pushed on every call. The other
     * view calls happen only when their flag holds, and navigation and showTac also need a
     * non-null model.
     */
    override fun render(
        state: CreditWalletState,
        view: ViewWalletCredit
    ) {
        view.showLoading(state.loading)
        view.showWallets(state.wallets)
        if (state.tacInfoRequested.value) view.showTacInfo()
        if (state.closeRequested.value) view.close()
        if (state.navigationRequested.value) state.navModelCreditWallet?.let { view.navigateToWallet(it) }
        if (state.tacReceived.value) state.tac?.let { view.showTac(it) }
        view.showScores(state.scoreDigiPay, state.scoreBank, state.scoreLoading)
        state.tacAccepted.value?.let { view.setTacAccepted(it) }
        // A true walletActivated opens the selected wallet, and false asks the view to activate
        // it. Nothing happens when either the flag or selectedWallet is null.
        state.walletActivated.value?.let {
            state.selectedWallet?.run {
                if (it)
                    view.openWallet(this)
                else
                    view.activateWallet(this)
            }
        }
        if (state.hintRequested.value) view.showHint()
    }

    /**
     * Each call sends the entry event again and builds fresh streams. Every network stream ends in
     * onErrorReturn, so one failure becomes an ErrorAction instead of ending the merged state
     * stream.
     */
    override fun bindView(view: ViewWalletCredit) {
        trackEvent("Credit_Act_MainHome_Entr")

        // flatMap starts a new use-case call on every request. An earlier call that is still
        // running is not cancelled, so two overlapping requests can both emit StartLoadingAction
        // and a result.
        val digiPayScoreChanges = observeView(::digiPayScoreSource)
            .flatMap {
                useCaseCreditScoreWalletDigiPay(Unit).subscribeOn(ioScheduler)
                    .map(::digiPayScoreToAction)
                    .startWith(StartLoadingAction())
                    .onErrorReturn(::digiPayErrorToAction)
            }

        val bankScoreChanges = observeView(::bankScoreSource)
            .flatMap {
                useCaseCreditScoreWalletBank(Unit).subscribeOn(ioScheduler)
                    .map(::bankScoreToAction)
                    .startWith(StartLoadingAction())
                    .onErrorReturn(::bankErrorToAction)
            }

        val closeClicks = observeView(::closeSource)
            .map(::closeAction)
            .doOnNext { trackCloseClick() }

        // The colour is published to the shared status-bar publisher before it is mapped to an
        // action. Of all the streams, only this one is moved back to the main scheduler here.
        val statusBarColorChanges = observeView(::statusBarColorSource)
            .doOnNext { publishStatusBarColor(it) }
            .map(::statusBarColorAction)
            .observeOn(mainScheduler)

        // Emits TacLoadingAction first, then either TacLoadedAction or ErrorAction.
        val tacChanges = observeView(::tacSource)
            .flatMap {
                useCaseWalletTac(Unit).subscribeOn(ioScheduler)
                    .map(::tacResponseToAction)
                    .startWith(TacLoadingAction())
                    .onErrorReturn(::tacErrorToAction)
            }

        val navChanges = observeView(::navSource)
            .map(::navModelToAction)

        // Unlike the score and terms streams, this one emits no loading action before its result.
        val walletChanges = observeView(::walletSource)
            .flatMap {
                useCaseCreditWallet(Unit).subscribeOn(ioScheduler)
                    .map(::walletsToAction)
                    .onErrorReturn(::walletErrorToAction)
            }

        // The click is tracked before it becomes an action, so every click is counted.
        val infoLoadingAction = observeView(::tacInfoSource)
            .doOnNext { trackTacInfoClick() }
            .map(::tacInfoAction)

        val walletTap = observeView(::walletTapSource)
            .map(::walletTapAction)

        // The state starts from a default CreditWalletState. Each action from the merged streams
        // is then applied to it in arrival order.
        subscribeViewState(
            CreditWalletState(),
            mergeStates(
                infoLoadingAction,
                closeClicks,
                statusBarColorChanges,
                digiPayScoreChanges,
                bankScoreChanges,
                tacChanges,
                navChanges,
                walletChanges,
                walletTap
            )
        )
    }


    private fun digiPayScoreToAction(it: ResponseCreditScoreDomain): AnyPartialViewState = DigiPayScoreLoadedAction(it)

    private fun digiPayErrorToAction(it: Throwable): AnyPartialViewState = ErrorAction(it)

    private fun digiPayScoreSource(it: ViewWalletCredit): Observable<Unit> = it.requestDigiPayScore()

    private fun bankScoreToAction(it: ResponseCreditScoreDomain): AnyPartialViewState = BankScoreLoadedAction(it)

    private fun bankErrorToAction(it: Throwable): AnyPartialViewState = ErrorAction(it)

    private fun bankScoreSource(it: ViewWalletCredit): Observable<Unit> = it.requestBankScore()

    private fun closeAction(it: Unit): AnyPartialViewState = CloseAction()

    private fun closeSource(it: ViewWalletCredit) = it.closeClicks()
    private fun trackCloseClick() = trackEvent("Credit_Close_btn_Prsd")

    /**
     * The view exposes a publisher of colour ints, and its raw values drive both the side effect
     * and the action.
     */
    private fun statusBarColorSource(it: ViewWalletCredit): Observable<Int> = it.statusBarColor().publisher

    private fun publishStatusBarColor(integer: Int) {
        useCaseStatusBarColorPublisher.publish(StatusBarDomain(integer))
    }

    /**
     * The colour value is dropped. The action only marks that publishing happened.
     */
    private fun statusBarColorAction(it: Int): AnyPartialViewState = StatusBarColorDoneAction()

    private fun tacSource(it: ViewWalletCredit): Observable<Unit> = it.requestTac()

    private fun tacResponseToAction(it: ResponseTacCreditDomain): AnyPartialViewState = TacLoadedAction(it)

    private fun tacErrorToAction(it: Throwable): AnyPartialViewState = ErrorAction(it)

    private fun navSource(it: ViewWalletCredit) = it.navigateClicks()

    private fun navModelToAction(it: NavModelCreditWallet): AnyPartialViewState = NavAction(it)

    private fun walletSource(it: ViewWalletCredit) = it.requestWallets()

    /**
     * Only the creditWallets list from the response reaches the state.
     */
    private fun walletsToAction(it: ResponseCreditWalletDomain): AnyPartialViewState = WalletsLoadedAction(it.creditWallets)

    private fun walletErrorToAction(it: Throwable): AnyPartialViewState = ErrorAction(it)

    private fun tacInfoSource(it: ViewWalletCredit) = it.tacInfoClicks()

    private fun trackTacInfoClick() = trackEvent("Credit_Act_TAC_InfoIcone")

    private fun tacInfoAction(it: Unit): AnyPartialViewState = TacInfoClickAction()

    private fun walletTapSource(it: ViewWalletCredit) = it.walletClicks()

    /**
     * The tapped Wallet is carried in the action, so the state can set selectedWallet, which
     * render needs before it opens or activates a wallet.
     */
    private fun walletTapAction(it: Wallet): AnyPartialViewState = WalletTapAction(it)
}
