/*
 * Drives the phone-number login screen by turning view events and a referral-code stream into
 * partial updates, folding them into a StateLoginPhone through reduce and drawing each resulting
 * state on the view in renderState. Accept clicks and submit events both start an SMS request.
 * That request reads the phone number and referral code from the state last passed to renderState,
 * so at least one render must happen before a send. Onboarding requests read the stored onboarding
 * status, write true through the update use case, and then emit the status that was read.
 * Analytics events are sent on bind, on accept and referral clicks, and on SMS errors classified
 * as security errors.
 */
package com.prisalin.app.android.ui.login.phone

import com.prisalin.app.android.slick.AnyPartialViewState

import com.prisalin.app.android.domain.model.DeviceDomain
import com.prisalin.app.android.domain.model.RequestBodySendSmsDomain
import com.prisalin.app.android.domain.model.ResponseSendSmsDomain
import com.prisalin.app.android.domain.model.credit.onboarding.OnBoardingSharedPrefDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.ui.error.ErrorHandler

import com.prisalin.app.android.analytics.AnalyticsTracker

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.Single

import onboarding.UseCaseReadOnBoardingStatus
import onboarding.UseCaseUpdateOnBoardingStatus

import com.prisalin.common.utils.PhoneNumber

import phoneinput.SendSmsError
import phoneinput.SendSmsLoading
import phoneinput.SendSmsSuccess
import phoneinput.StateLoginPhone
import phoneinput.UpdateDismissed
import phoneinput.UpdateErrorDismissed
import phoneinput.UpdateNavStatus
import phoneinput.UpdateNewNumber
import phoneinput.UpdateOnBoardingStatus
import phoneinput.UpdateReferralClicked
import phoneinput.UpdateReferralCode
import phoneinput.UpdateStatusBarColor
import phoneinput.UpdateSubmitEvent
import phoneinput.ViewLoginPhone

import referral.UseCaseReferralCodeStream

import sms.UseCaseSendSms

import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher

class PresenterLoginPhoneInput(
    main: Scheduler,
    io: Scheduler,
    private val usecase: UseCaseSendSms,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseReferralCodeStream: UseCaseReferralCodeStream,
    private val firebase: AnalyticsTracker,
    private val useCaseUpdateOnBoardingStatus: UseCaseUpdateOnBoardingStatus,
    private val useCaseReadOnBoardingStatus: UseCaseReadOnBoardingStatus
) : SlickPresenterUni<ViewLoginPhone, StateLoginPhone>(main, io) {
    /**
     * Holds the state last passed to renderState. sendSms builds its request from it, and
     * renderState compares against it. Because it is lateinit, reading it in sendSms before the
     * first render throws.
     */
    private lateinit var oldState: StateLoginPhone

    override fun bindIntents(viewLogin: ViewLoginPhone) {
        firebase.sendEvent("Reg_Entr")
        // Device info is read once per bind and reused for every SMS request made while this view
        // stays bound.
        val domain = viewLogin.deviceInfo()
        val newNumber = intent { it.getPhoneNumberChanges() }
            .map { it.toUpdateNewNumber() }
        val navigatedUpdate = intent { it.getViewNavigated() }
            .map { it.toUpdateNavStatus() }
        // share() multicasts a single subscription to submitEvents, because two streams consume
        // it: navigatedAction and acceptClicks. Each submit event therefore yields both an
        // UpdateSubmitEvent and an SMS request.
        val navigatedEvents = intent { it.getNavigatedEvents() }.share()
        val navigatedAction = navigatedEvents.map { it.toNavigatedAction() }
        // flatMap starts a new request for every click without cancelling earlier ones, so the
        // loading, success and error updates of overlapping requests can interleave.
        val acceptClicks = intent { it.getAcceptClicks() }
            .mergeWith(navigatedEvents)
            .doOnNext { logAcceptButtonPressed() }
            .flatMap { sendSms(domain) }
        val errorDismiss = intent { it.getErrorDismissClicks() }
            .map { it.toUpdateErrorDismissed() }
        // Each colour is published through the use case as a side effect. The resulting
        // UpdateStatusBarColor carries no colour, and later steps run on the main scheduler.
        val statusBarColor = intent { it.getStatusBarPublisher() }
            .doOnNext { it.publishStatusBarColor() }
            .map { it.toUpdateStatusBarColor() }
            .observeOn(mainScheduler)
        val referralButton = intent { it.getReferralButtonClicks() }
            .doOnNext { logReferralButtonPressed() }
            .map { it.toUpdateReferralClicked() }
        // Referral codes come from a use-case stream rather than from the view, and each one
        // becomes an UpdateReferralCode.
        val referralCode = useCaseReferralCodeStream.execute(Unit)
            .map { it.toUpdateReferralCode() }
        val dismissEvents = intent { it.getDismissEvents() }
            .map { it.toDismissAction() }
        // Each onboarding request reads the status again and writes it again; see
        // checkOnBoardingStatus.
        val onBoardingRequests = intent { it.getOnBoardingRequests() }
            .flatMap { checkOnBoardingStatus(it) }

        // Every partial update from the ten streams is reduced into one state, starting from a
        // default StateLoginPhone.
        reduce(
            StateLoginPhone(),
            merge(
                newNumber,
                acceptClicks,
                navigatedUpdate,
                errorDismiss,
                statusBarColor,
                referralButton,
                referralCode,
                dismissEvents,
                navigatedAction,
                onBoardingRequests
            )
        )
    }

    override fun renderState(state: StateLoginPhone, view: ViewLoginPhone) {
        // On the first render there is no previous state, so previousState is null. That makes the
        // phone-number check below true, and the number is shown once.
        val previousState = if (::oldState.isInitialized) oldState else null
        oldState = state
        view.showLoading(state.loading)
        view.setAcceptEnabled(state.acceptEnabled)
        view.setInputEnabled(state.inputEnabled)
        view.showError(state.error)
        // A referral click opens the dialog when the state holds no code, and removes the existing
        // code otherwise.
        if (state.referralClicked.value) {
            if (!state.hasReferralCode) view.showReferralDialog() else view.removeReferralCode()
        }
        if (state.hideKeyboard.value) view.hideKeyboard()
        view.showReferralCode(state.referralCode)
        // When smsSent is set, userIdToken must be non-null, or the !! throws.
        if (state.smsSent)
            view.navigateToOtp(
                state.userIdToken!!,
                state.phoneNumber,
                state.autofill
            )
        // The number is pushed to the view only when it differs from the previous render. For
        // example, a state change that only toggles loading does not rewrite the field.
        if (previousState?.phoneNumber != state.phoneNumber) view.showPhoneNumber(state.phoneNumber)

        if (state.showOnBoarding.value) {
            view.showOnBoarding()
        }
        if (state.dismissOnBoarding.value) {
            view.dismissOnBoarding()
        }
        // onBoardingEnabled has three cases: null leaves the view untouched, true enables
        // onboarding and false disables it.
        val value = state.onBoardingEnabled.value
        if (value != null)
            if (value) {
                view.enableOnBoarding()
            } else {
                view.disableOnBoarding()
            }
    }


    /**
     * Phone-number changes are subscribed on the main scheduler.
     */
    private fun ViewLoginPhone.getPhoneNumberChanges(): Observable<PhoneNumber> = phoneNumber().subscribeOn(mainScheduler)

    private fun PhoneNumber.toUpdateNewNumber(): AnyPartialViewState = UpdateNewNumber(this)

    private fun ViewLoginPhone.getViewNavigated(): Observable<Any> = navigated()

    private fun Any.toUpdateNavStatus(): AnyPartialViewState = UpdateNavStatus()

    private fun ViewLoginPhone.getNavigatedEvents(): Observable<Unit> = submitEvents()

    private fun Unit.toNavigatedAction(): AnyPartialViewState = UpdateSubmitEvent()

    private fun ViewLoginPhone.getAcceptClicks() = accept()

    private fun logAcceptButtonPressed() {
        firebase.sendEvent("Reg_Ghabool_btn_Prsd")
    }

    // Requests the SMS for the phone number and referral code of the last rendered state
    private fun sendSms(device: DeviceDomain): ObservableSource<AnyPartialViewState> {
        // The request carries the phone number as text plus the referral code. Downstream of it,
        // startWith makes SendSmsLoading precede the result. Errors are logged and then converted
        // into SendSmsError, so a failure ends only this request and leaves the accept stream and
        // the merged state stream running.
        return usecase.execute(
            RequestBodySendSmsDomain(
                device,
                oldState.phoneNumber.toString(),
                oldState.referralCode
            )
        )
            .toObservable()
            .subscribeOn(ioScheduler)
            .map {
                toSendSmsSuccess(it)
            }
            .startWith(SendSmsLoading())
            .doOnError {
                logConnectionError(it)
            }
            .onErrorReturn {
                toSendSmsError(it)
            }

    }

    private fun logConnectionError(it: Throwable) {
        // Only errors that ErrorHandler classifies as SECURITY produce an analytics event; all
        // other failures go unlogged.
        if (ErrorHandler.errorType(it) == ErrorHandler.ERROR.SECURITY)
            firebase.sendEvent("Reg_EnterConnection_Error")
    }

    private fun toSendSmsError(it: Throwable): AnyPartialViewState =
        SendSmsError(it)

    private fun toSendSmsSuccess(it: ResponseSendSmsDomain): AnyPartialViewState =
        SendSmsSuccess(it.userIdToken, it.autofill)

    private fun ViewLoginPhone.getErrorDismissClicks() = errorDismissed()

    private fun Any.toUpdateErrorDismissed(): AnyPartialViewState = UpdateErrorDismissed()

    /**
     * Reads the Int stream exposed by the view's status-bar colour holder.
     */
    private fun ViewLoginPhone.getStatusBarPublisher() = statusBarColor().publisher

    private fun Int.publishStatusBarColor() {
        useCaseStatusBarColorPublisher.execute(StatusBarDomain(this))
    }

    private fun Int.toUpdateStatusBarColor(): AnyPartialViewState = UpdateStatusBarColor()

    private fun ViewLoginPhone.getReferralButtonClicks() = referralClicked()

    private fun Any.toUpdateReferralClicked(): AnyPartialViewState =
        UpdateReferralClicked()

    private fun String.toUpdateReferralCode(): AnyPartialViewState =
        UpdateReferralCode(this)

    private fun ViewLoginPhone.getDismissEvents(): Observable<Unit> = dismissed()

    private fun Unit.toDismissAction(): AnyPartialViewState = UpdateDismissed()


    private fun ViewLoginPhone.getOnBoardingRequests(): Observable<Unit> = onBoardingRequested()

    private fun logReferralButtonPressed() {
        firebase.sendEvent("Reg_RefCod_btn_Prsd")
    }

    /**
     * The write of true is run on the io scheduler. Its completion is turned into a single item,
     * which is then mapped to UpdateOnBoardingStatus, and firstOrError returns it as a Single. The
     * update therefore carries the status read before the write. A failed write surfaces as an
     * error of this Single.
     */
    private fun updateOnBoardingAndNavigate(status: OnBoardingSharedPrefDomain): Single<AnyPartialViewState> {
        return useCaseUpdateOnBoardingStatus.execute(true)
            .subscribeOn(ioScheduler)
            .andThen(Observable.just(1))
            .map {
                toOnBoardingNavigationAction(status, it)
            }.firstOrError()
    }

    /**
     * The integer from the completion signal is ignored; only the status is used.
     */
    private fun toOnBoardingNavigationAction(
        status: OnBoardingSharedPrefDomain,
        integer: Int
    ): AnyPartialViewState =
        UpdateOnBoardingStatus(status)


    /**
     * The read comes first and the write second. Each request emits exactly one update unless
     * either use case fails.
     */
    private fun checkOnBoardingStatus(it: Unit): ObservableSource<AnyPartialViewState> {
        return useCaseReadOnBoardingStatus.execute(Unit)
            .flatMap {
                updateOnBoardingAndNavigate(it)
            }
            .toObservable()
    }

    companion object
}
