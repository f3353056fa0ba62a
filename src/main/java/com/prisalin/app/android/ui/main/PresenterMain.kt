/*
 * Drives the main screen in a reducer style. bindIntents turns six device checks, the user-status,
 * status-bar colour and purchase streams, and several view subjects into partial actions. reduce
 * then folds those actions into a MainState that starts empty. render reads each resulting state
 * and calls the matching view methods for navigation, security callbacks, messages and the
 * app-killed service. Payment success and failure events from the view are reported to analytics
 * trackers as side effects before they become actions.
 */
package com.prisalin.app.android.ui.main

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.user.UserStatus
import com.prisalin.app.android.slick.SlickPresenterUni

import securitycheck.PlateDetailsResult
import securitycheck.UseCaseDeveloperModeCheck
import securitycheck.UseCaseEmulatorCheck
import securitycheck.UseCaseHookCheck
import securitycheck.UseCaseResignCheck
import securitycheck.UseCaseRootCheck

import mainpage.BooleanAction
import mainpage.CheckResultAction
import mainpage.CloseAction
import mainpage.CongestionCarPlateState
import contract.ConfigLoadedAction
import mainpage.ErrorAction
import mainpage.InquiryErrorAction
import mainpage.InquiryLoadedAction
import mainpage.InquiryResetAction
import mainpage.LoadingAction
import mainpage.MainState
import mainpage.PlateDetailMapper
import mainpage.PlateItemSelectedEvent
import mainpage.PlateListAction
import mainpage.PlateSelectedAction
import mainpage.PlatesRequestedAction
import mainpage.SessionState
import mainpage.StatusAction

import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import timber.log.Timber

import userstatus.UseCaseUserStatusStream
import statusbar.UseCaseStatusBarColorStream
import purchase.TransactionInfoAdapter

/**
 * The four AnalyticsTracker parameters share one type, so only their position decides which
 * tracker is which. Swapping two arguments at the call site would still compile but would send
 * events to the wrong tracker.
 */
class PresenterMain(
    main: Scheduler,
    io: Scheduler,
    private val useCaseUserStatusStream: UseCaseUserStatusStream,
    private val useCaseDigipayPurchaseStream: TransactionInfoAdapter,
    private val useCaseStatusBarColorStream: UseCaseStatusBarColorStream,
    private val useCaseRootCheck: UseCaseRootCheck,
    private val useCaseResignCheck: UseCaseResignCheck,
    private val useCaseEmulatorCheck: UseCaseEmulatorCheck,
    private val useCaseDangerousAppCheck: PlateDetailsResult,
    private val useCaseDeveloperModeCheck: UseCaseDeveloperModeCheck,
    private val useCaseHookCheck: UseCaseHookCheck,
    private val firebase: AnalyticsTracker,
    private val analytics: AnalyticsTracker,
    private val insider: AnalyticsTracker,
    private val adtrace:AnalyticsTracker
) : SlickPresenterUni<ConfigLoadedAction, MainState>(main, io) {
    companion object {
        /**
         * Inside a companion object, javaClass is the companion's own class, so this holds the
         * canonical name ending in ".Companion".
         */
        private val className = javaClass.canonicalName
    }

    /**
     * Reports the session end through the `analytics` tracker, then pushes Unit into the view's
     * restart subject. If no view is attached, getView() returns null and the push is skipped.
     */
    override fun onCleared() {
        super.onCleared()
        analytics.sendEvent("AppSessionEnd", value = "end")
        getView()?.getRestartSubject()?.onNext(Unit)
    }

    /**
     * Runs against the current MainState. Every condition is checked on every call, so several
     * view callbacks can fire from a single state.
     */
    override fun render(state: MainState, view: ConfigLoadedAction): Unit {
        if (state.loginRequired.value) view.navigateToSplashIfNotPin()
        // Only an explicit false triggers the restart, and only while deviceCheckHandled is false.
        if (!state.deviceCheckHandled && state.deviceSecure.value == false) view.emitRestart()
        // Purchase info and the status-bar colour reach the view only when they are non-null.
        state.purchaseInfo.value?.let { view.loadPurchase(it) }
        state.statusBarColor.value?.let { view.updateStatusBar(it) }
        view.setPurchaseId(state.content)
        if (state.paymentFailed.value) view.emitEmptyError()
        if (state.paymentSucceeded.value) view.clearMessage()
        // The session-start event and the service start run on every render in which loggedIn is
        // true.
        if (state.loggedIn.value) {
            analytics.sendEvent("AppSessionStart", value = "start")
            view.startAppKilledService()
        }
        if (state.hookDetected.value) view.onFridaDetected()
        if (state.rootDetected.value) view.onRootDetected()
        if (state.resignDetected.value) view.onResignDetected()
        if (state.developerModeEnabled.value) view.onUsbDebuggingDetected()
        if (state.dangerousAppDetected.value) view.onDangerousAppDetected()
        if (state.emulatorDetected.value) view.onEmulatorDetected()
        if (state.tangoPinRequested.value) view.navigateToPin()
        if (state.closed.value) view.stopAppKilledService()
    }

    /**
     * Each use-case check is invoked once with Unit and subscribed on the io scheduler. Its
     * Boolean result is wrapped in an action, and any error is logged through Timber and replaced
     * with CloseAction. RxJava's onErrorReturn emits that one fallback item and then completes, so
     * a failed source sends no further actions.
     */
    override fun bindIntents(viewMain: ConfigLoadedAction): Unit {
        val statusEvent = useCaseEmulatorCheck(Unit)
            .toObservable()
            .subscribeOn(ioScheduler)
            .map { it.toCheckResultAction() }
            .onErrorReturn { errorToSkipAction(it) }
        val rootCheck = useCaseRootCheck(Unit)
            .toObservable()
            .subscribeOn(ioScheduler)
            .map { it.toBooleanViewAction() }
            .onErrorReturn { errorToEmptyAction(it) }
        val devMode = useCaseDeveloperModeCheck(Unit)
            .toObservable()
            .subscribeOn(ioScheduler)
            .map { it.toBooleanAction() }
            .onErrorReturn { errorToIdleAction(it) }
        val resignCheck = useCaseResignCheck(Unit)
            .toObservable()
            .subscribeOn(ioScheduler)
            .map { it.toVisibilityAction() }
            .onErrorReturn { errorToRetryAction(it) }
        val dangerousApp = useCaseDangerousAppCheck(Unit)
            .toObservable()
            .subscribeOn(ioScheduler)
            .map { it.toLoadingAction() }
            .onErrorReturn { errorToNoopAction(it) }
        val hookCheck = useCaseHookCheck(Unit)
            .toObservable()
            .subscribeOn(ioScheduler)
            .map { it.toStatusAction() }
            .onErrorReturn { errorToDefaultAction(it) }
        // distinctUntilChanged drops repeated equal statuses, so LoggedIn followed by LoggedIn
        // yields a single PlateDetailMapper. On error the source ends with
        // CongestionCarPlateState, the same action as any status other than LoggedIn, and nothing
        // is logged.
        val statusUserStream = useCaseUserStatusStream(Unit)
            .subscribeOn(ioScheduler)
            .distinctUntilChanged()
            .map { it.mapUserStatusToAction() }
            .onErrorReturn { errorToLoggedOutAction(it) }
        // This source uses observeOn with the main scheduler rather than subscribeOn with io. Its
        // error fallback returns CloseAction without logging.
        val statusColorStream = useCaseStatusBarColorStream(Unit)
            .observeOn(mainScheduler)
            .map { it.toStatusBarAction() }
            .onErrorReturn { errorToEmptyStateAction(it) }
        // There is no scheduler call here, so this source subscribes on whatever thread the merged
        // stream uses. An error ends it with PlateDetailMapper, the same action as a LoggedIn
        // status.
        val purchaseStream = useCaseDigipayPurchaseStream.execute(Unit)
            .map { it.toSessionAction() }
            .onErrorReturn { errorToLoggedInAction(it) }
        // Every value from the destination subject, including null, maps to PlateDetailMapper. The
        // doOnNext call only invokes a no-op.
        val detailsFetched = intent { it.getCurrentDestinationSubject() }
            .doOnNext { it.ignore() }
            .map { it.integerToLoggedInAction() }
        // Empty keys are filtered out before tracking. Each remaining key is reported once per
        // emission in doOnNext and then mapped to InquiryResetAction, whatever the key was.
        val bankSuccessEvent = intent { it.getMessageSubject() }
            .filter { it.isNonEmptyString() }
            .doOnNext { key -> trackSuccessfulPayment(key) }
            .map { it.toStringAction() }
        val onTangoPinClicked = intent { it.getHomeSubject() }.map { it.unitToEmptyAction() }
        val closeTrigger = intent { it.getRestartSubject() }.map { it.unitToCompletedAction() }
        // Pairs with an empty key are dropped before tracking. Every other pair, including a
        // cancelled one, becomes InquiryErrorAction.
        val paymentFailedEvent = intent { it.getErrorSubject() }.filter { it.hasNonEmptyKey() }.doOnNext {
                result -> trackUnsuccessfulPayment(result)
        }.map { it.toPaymentFailedAction() }
        // Starts from a fresh MainState and feeds it all fourteen action streams combined into
        // one.
        reduce(
            MainState(),
            merge(
                statusUserStream,
                purchaseStream,
                statusColorStream,
                detailsFetched,
                paymentFailedEvent,
                bankSuccessEvent,
                hookCheck,
                rootCheck,
                resignCheck,
                devMode,
                dangerousApp,
                statusEvent,
                onTangoPinClicked,
                closeTrigger
            )
        )
    }

    /**
     * Sends nothing for a key outside the table, because all three titles are then null.
     */
    private fun trackSuccessfulPayment(key: String) {
        // All bill_* keys share the insider title "Sccssful_Bill" and the adtrace token "hhxgq2",
        // but each keeps its own firebase title. For example, "bill_gas" sends "Sccssful_Bill_Gas"
        // to firebase and "Sccssful_Bill" to insider.
        val (eventTitle: String?, insiderEventTitle: String?, adTraceEventTitle: String?) = when (key) {
            "topup" -> Triple("Sccssful_TopUp", "Sccssful_TopUp", "3nimzw")
            "cashin" -> Triple("Sccssful_CashIn", "Sccssful_CashIn", "h4bbif")
            "wallet" -> Triple("Sccssful_WalletTransfer", "Sccssful_WalletTransfer", "z8t8xc")
            "c2c" -> Triple("Sccssful_C2C", "Sccssful_C2C", "sdyai2")
            "bill_mci" -> Triple("Sccssful_Bill_MCI", "Sccssful_Bill", "hhxgq2")
            "bill_mtn" -> Triple("Sccssful_Bill_MTN", "Sccssful_Bill", "hhxgq2")
            "bill_rightel" -> Triple("Sccssful_Bill_Rghtl", "Sccssful_Bill", "hhxgq2")
            "bill_gas" -> Triple("Sccssful_Bill_Gas", "Sccssful_Bill", "hhxgq2")
            "bill_fixline" -> Triple("Sccssful_Bill_FixLine", "Sccssful_Bill", "hhxgq2")
            "bill_water" -> Triple("Sccssful_Bill_Wtr", "Sccssful_Bill", "hhxgq2")
            "bill_electricity" -> Triple("Sccssful_Bill_Elctrcty", "Sccssful_Bill", "hhxgq2")
            "bill_municipality" -> Triple("Sccssful_Bill_Mnpcty", "Sccssful_Bill", "hhxgq2")
            "bill_taxes" -> Triple("Sccssful_Bill_Taxes", "Sccssful_Bill", "hhxgq2")
            "bill_drive" -> Triple("Sccssful_Bill_DrvFine", "Sccssful_Bill", "hhxgq2")
            "internet" -> Triple("Sccssful_InternetPkg", "Sccssful_InternetPkg", "15mg1e")
            "toll" -> Triple("Sccssful_Toll", "Sccssful_Toll", "2pfwix")
            "congestion" -> Triple("Sccssful_Congestion", "Sccssful_Congestion", "n3k48z")
            else -> Triple(null, null, null)
        }
        // Each tracker first receives the specific title and then a generic success event, so
        // per-type and overall counts come from the same call.
        eventTitle?.let {
            firebase.sendEvent(eventTitle)
            firebase.sendEvent("Successful_TXN")
        }
        insiderEventTitle?.let {
            insider.sendEvent(insiderEventTitle)
            insider.sendEvent("Successful_TXN")
        }
        // The adtrace tracker takes the short tokens from the table and then the fixed token
        // "mj0rpu" for every known key.
        adTraceEventTitle?.let {
            adtrace.sendEvent(it)
            adtrace.sendEvent("mj0rpu")
        }
    }

    // result holds the payment key and its result code; -2 means the payment was cancelled
    private fun trackUnsuccessfulPayment(result: Pair<String, Int>) {
        // Failures go only to firebase and insider. Both trackers receive the same title, and an
        // unknown key yields null, so nothing is sent.
        val eventTitle = when (result.first) {
            "topup" -> "UnSccssful_TopUp"
            "cashin" -> "UnSccssful_Cashin"
            "wallet" -> "UnSccssful_WalletTransfer"
            "c2c" -> "UnSccssful_C2C"
            "bill_mci" -> "UnSccssful_Bill_MCI"
            "bill_mtn" -> "UnSccssful_Bill_MTN"
            "bill_rightel" -> "UnSccssful_Bill_Rghtl"
            "bill_gas" -> "UnSccssful_Bill_Gas"
            "bill_fixline" -> "UnSccssful_Bill_FixLine"
            "bill_water" -> "UnSccssful_Bill_Wtr"
            "bill_electricity" -> "UnSccssful_Bill_Elctrcty"
            "bill_municipality" -> "UnSccssful_Bill_Mnpcty"
            "bill_taxes" -> "UnSccssful_Bill_Taxes"
            "bill_drive" -> "UnSccssful_Bill_DrvFine"
            "internet" -> "UnSccssful_InternetPkg"
            "toll" -> "UnSccssful_Toll"
            "congestion" -> "UnSccssful_Congestion"
            else -> null
        }
        // For "toll" with code -2, both trackers get "UnSccssful_Toll_Cancel" and
        // "Unsuccessful_TXN_Cancel". With any other code, such as 1, they get "UnSccssful_Toll"
        // and "Unsuccessful_TXN".
        eventTitle?.let {
            if (result.second == -2) {
                firebase.sendEvent(eventTitle + "_Cancel")
                insider.sendEvent(eventTitle + "_Cancel")
                firebase.sendEvent("Unsuccessful_TXN_Cancel")
                insider.sendEvent("Unsuccessful_TXN_Cancel")
            } else {
                firebase.sendEvent(eventTitle)
                insider.sendEvent(eventTitle)
                firebase.sendEvent("Unsuccessful_TXN")
                insider.sendEvent("Unsuccessful_TXN")
            }
        }
    }

    /**
     * The pair's code is not used here, so cancelled and failed payments produce the same action.
     */
    private fun Pair<String, Int>.toPaymentFailedAction(): AnyPartialViewState = InquiryErrorAction()
    private fun Pair<String, Int>.hasNonEmptyKey(): Boolean = this.first.isNotEmpty()
    /**
     * Each check wraps its Boolean in its own action class, so results from different checks stay
     * distinguishable once merged.
     */
    private fun Boolean.toStatusAction(): AnyPartialViewState = StatusAction(this)
    private fun StatusBarDomain.toStatusBarAction(): AnyPartialViewState = ErrorAction(this)
    /**
     * Only LoggedIn maps to PlateDetailMapper. Every other UserStatus value falls into the else
     * branch.
     */
    private fun UserStatus.mapUserStatusToAction(): AnyPartialViewState = when (this) {
        UserStatus.LoggedIn -> PlateDetailMapper()
        else -> CongestionCarPlateState()
    }

    private fun Boolean.toVisibilityAction(): AnyPartialViewState = PlateListAction(this)
    private fun Boolean.toBooleanAction(): AnyPartialViewState = BooleanAction(this)
    private fun Boolean.toCheckResultAction(): AnyPartialViewState = CheckResultAction(this)
    private fun Boolean.toLoadingAction(): AnyPartialViewState = LoadingAction(this)
    private fun Boolean.toBooleanViewAction(): AnyPartialViewState = InquiryLoadedAction(this)
    /**
     * Returns Unit without reading the receiver, so the doOnNext that calls it has no effect.
     */
    private fun Int?.ignore(): Unit = Unit
    private fun Int?.integerToLoggedInAction(): AnyPartialViewState = PlateDetailMapper()
    private fun SessionState.toSessionAction(): AnyPartialViewState = PlateItemSelectedEvent(this)
    private fun String.isNonEmptyString() = this.isNotEmpty()
    private fun String.toStringAction(): AnyPartialViewState = InquiryResetAction()
    private fun Unit.unitToEmptyAction(): AnyPartialViewState = PlatesRequestedAction()
    private fun Unit.unitToCompletedAction(): AnyPartialViewState = PlateSelectedAction()
    /**
     * Timber.e logs the throwable, and let then discards its Unit result and returns a new
     * CloseAction.
     */
    private fun errorToEmptyAction(error: Throwable): AnyPartialViewState = Timber.e(error).let { CloseAction() }
    private fun errorToIdleAction(error: Throwable): AnyPartialViewState = Timber.e(error).let { CloseAction() }
    private fun errorToRetryAction(error: Throwable): AnyPartialViewState = Timber.e(error).let { CloseAction() }
    private fun errorToNoopAction(error: Throwable): AnyPartialViewState = Timber.e(error).let { CloseAction() }
    private fun errorToDefaultAction(error: Throwable): AnyPartialViewState = Timber.e(error).let { CloseAction() }
    /**
     * Returns the same action as a status other than LoggedIn, without logging the error.
     */
    private fun errorToLoggedOutAction(error: Throwable): AnyPartialViewState = CongestionCarPlateState()
    private fun errorToEmptyStateAction(error: Throwable): AnyPartialViewState = CloseAction()
    private fun errorToSkipAction(error: Throwable): AnyPartialViewState = Timber.e(error).let { CloseAction() }
    /**
     * Returns the same action as a LoggedIn status, without logging the error.
     */
    private fun errorToLoggedInAction(error: Throwable): AnyPartialViewState = PlateDetailMapper()
}
