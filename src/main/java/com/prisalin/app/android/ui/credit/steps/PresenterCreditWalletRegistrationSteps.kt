/*
 * Turns the user-event streams of a credit wallet registration steps view into partial view
 * states, folds them into one PlateDetailAction state and draws that state back onto the view.
 * onViewAttached merges many intent streams. Most of them call a use case on the io scheduler,
 * emit a loading state first and turn failures into error states. The rest map a view event
 * straight to a state. The cheque detail path chains a second request, the step flow fetch, after
 * the detail arrives. render reads each optional field of the reduced state and calls the matching
 * view method. Analytics tags are sent on attach and when profile activation is confirmed.
 */
package com.prisalin.app.android.ui.credit.steps

import com.prisalin.app.android.domain.model.credit.activate.ResponseCreditProfileActivateDomain
import com.prisalin.app.android.domain.model.credit.activation.ResponseCreditActivationDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.ResponseChequeDetailDomain
import com.prisalin.app.android.domain.model.credit.inquiry.score.ResponseCreditScoreInquiryDomain
import com.prisalin.app.android.domain.model.credit.wallet.RequestCreditChequeStepFlowDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditChequeStepFlowDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.tac.TacSharedDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import gi.UseCaseCreditActivationFetch
import fi.UseCaseActivateCreditProfile
import hi.UseCaseChequeDetail
import ki.BaseScoreUseCase
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import nj.UseCaseTacReadAcceptLocal
import wi.UseCaseCreditChequeStepFlows
import wi.UseCaseCreditScoreWalletDigiPay
import kotlin.Pair
import kotlin.Triple
import creditsteps.BankScoreStreamData
import rm.CreditWalletRegistrationStepsView
import rm.PlateDetailAction
import rm.PlateClickedAction
import rm.PlatesRemovedAction
import rm.EdamehClickedAction
import rm.RecommendClickedAction
import rm.ProfileActivateSuccessAction
import rm.ProfileActivateErrorAction
import rm.InternetPackageState
import rm.StatusBarAppliedAction
import rm.ProfileActivateLoadingAction
import rm.ScoreInquirySuccessAction
import rm.ChequeDetailWithFlowAction
import rm.StepErrorAction
import rm.LoadingAction
import rm.ActivationLoadingAction
import rm.ActivationSuccessAction
import rm.TacRequiredAction
import rm.StepFlowSuccessAction
import rm.ChequeActionSuccessAction
import io.reactivex.Observable
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker

/**
 * The main and io schedulers are passed to the base presenter; the use cases each back one intent
 * stream in onViewAttached, and the tracker is used only by trackEvent.
 */
class PresenterCreditWalletRegistrationSteps(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCreditActivationFetch: UseCaseCreditActivationFetch,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseActivateCreditProfile: UseCaseActivateCreditProfile,
    private val useCaseCreditScoreWalletDigiPay: UseCaseCreditScoreWalletDigiPay,
    private val useCaseTacReadAcceptLocal: UseCaseTacReadAcceptLocal,
    private val useCaseInquiryCreditScore: BaseScoreUseCase,
    private val useCaseChequeDetail: UseCaseChequeDetail,
    private val useCaseCreditChequeStepFlows: UseCaseCreditChequeStepFlows,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<CreditWalletRegistrationStepsView, PlateDetailAction>(main, io) {


    override fun onViewAttached(view: CreditWalletRegistrationStepsView) {
        // Runs on every attach, so detaching and reattaching the view records the entry tag again.
        trackEvent(Events.entry)

        // Reduction starts from a fresh PlateDetailAction on each attach. The merged streams
        // interleave in no fixed order. Because flatMap is used rather than a switching operator,
        // repeated clicks each start their own request, and their loading and result states can
        // arrive interleaved.
        reduce(PlateDetailAction(),
            merge(

                intent { tacAcceptanceSource(it) }.flatMap {
                    checkTacAcceptance(it)
                },

                intent { activationPairSource(it) }.flatMap {
                    fetchCreditActivation(it)
                },

                intent { statusBarColorSource(it) }.doOnNext {
                    applyStatusBarColor(color = it)
                }.map { toStatusBarApplied(color = it) }.observeOn(mainScheduler),

                intent { profileActivateSource(it) }.doOnNext {
                    trackActivationConfirm(it)
                }.flatMap {
                    activateCreditProfile(it)
                },

                intent { scoreSource(it) }.flatMap {
                    fetchCreditScore(it)
                },

                intent { creditScoreEventsSource(it) }.flatMap {
                    inquireCreditScore(it)
                },

                intent { chequeDetailSource(it) }.flatMap {
                    fetchChequeDetail(it)
                },

                intent { chequeStepFlowSource(it) }.flatMap {
                    fetchChequeStepFlow(data = it)
                },

                intent { activationSource(it) }.map(::toChequeDetailLoaded),

                intent { tacEventsSource(it) }.map(::toTacPairLoaded),

                intent { pairEventsSource(it) }.map(::toPairLoaded),

                intent { profileDetailSource(it) }.map {
                    toChequeActionSuccess(data = it)
                }
            )
        )
    }


    private fun creditScoreEventsSource(it: CreditWalletRegistrationStepsView): Observable<BankScoreStreamData> {
        return it.creditScoreInquiryClicks()
    }

    /**
     * The pair is built serial first, then national id. startWith makes LoadingAction the first
     * emission for this click. onErrorReturn turns a failure into a state, so the error does not
     * reach and end the merged stream.
     */
    private fun inquireCreditScore(data: BankScoreStreamData): Observable<AnyPartialViewState> {
        return useCaseInquiryCreditScore.call(Pair(data.chequeSerial, data.nationalId))
            .subscribeOn(ioScheduler)
            .map {
                toScoreInquirySuccess(data, it)
            }.onErrorReturn {
                toScoreInquiryError(data, it)
            }.startWith(LoadingAction(data.paymentType))
    }

    private fun toScoreInquirySuccess(
        data: BankScoreStreamData,
        view: ResponseCreditScoreInquiryDomain
    ): AnyPartialViewState {
        return ScoreInquirySuccessAction(data.paymentType, view)
    }

    private fun toScoreInquiryError(
        data: BankScoreStreamData,
        it: Throwable
    ): AnyPartialViewState {
        return StepErrorAction(data.paymentType, it)
    }


    private fun chequeStepFlowSource(it: CreditWalletRegistrationStepsView): Observable<BankScoreStreamData> {
        return it.chequeStepFlowClicks()
    }

    /**
     * The request takes national id before cheque serial, the reverse of the Pair order used by
     * the detail and inquiry calls. The payment type is sent as its code value. The loading state
     * is tagged with the same payment type as the result or error that follows.
     */
    private fun fetchChequeStepFlow(data: BankScoreStreamData): Observable<AnyPartialViewState> {
        return useCaseCreditChequeStepFlows.call(
            RequestCreditChequeStepFlowDomain(
                data.nationalId,
                data.chequeSerial,
                data.paymentType.code.value
            )
        )
            .subscribeOn(ioScheduler)
            .map {
                toStepFlowSuccess(data, it)
            }.onErrorReturn {
                toStepFlowError(data, it)
            }.startWith(LoadingAction(data.paymentType))
    }

    private fun toStepFlowSuccess(
        data: BankScoreStreamData,
        it: ResponseCreditChequeStepFlowDomain
    ): AnyPartialViewState {
        // Unlike the error path, the success state carries the whole click data, not just the
        // payment type.
        return StepFlowSuccessAction(data, it)
    }

    private fun toStepFlowError(
        data: BankScoreStreamData,
        it: Throwable
    ): AnyPartialViewState {
        return StepErrorAction(data.paymentType, it)
    }

    private fun activationSource(it: CreditWalletRegistrationStepsView): Observable<Triple<*, *, *>> {
        return it.chequeDetailNavigationEvents()
    }

    /**
     * The pair from the view is forwarded untouched. Placing startWith before onErrorReturn still
     * yields ActivationLoadingAction first, and a failure becomes a RecommendClickedAction
     * carrying the throwable, the same state used for credit score failures.
     */
    private fun fetchCreditActivation(it: Pair<*, *>): Observable<AnyPartialViewState> {
        return useCaseCreditActivationFetch.call(it)
            .subscribeOn(ioScheduler)
            .map {
                toActivationSuccess(it)
            }.startWith(ActivationLoadingAction())
            .onErrorReturn {
                toActivationError(it)
            }
    }

    private fun toActivationSuccess(it: ResponseCreditActivationDomain): AnyPartialViewState {
        return ActivationSuccessAction(it)
    }

    private fun toActivationError(it: Throwable): AnyPartialViewState {
        return RecommendClickedAction(it)
    }

    /**
     * Pure mapping with no request; the untyped triple is wrapped as is.
     */
    private fun toChequeDetailLoaded(it: Triple<*, *, *>): AnyPartialViewState {
        return EdamehClickedAction(it)
    }

    private fun pairEventsSource(it: CreditWalletRegistrationStepsView): Observable<Pair<*, *>> {
        return it.chequeStateNavigationEvents()
    }

    /**
     * Pure mapping; the navigation pair is passed through unchanged.
     */
    private fun toPairLoaded(it: Pair<*, *>): AnyPartialViewState {
        return PlateClickedAction(it)
    }

    private fun tacEventsSource(it: CreditWalletRegistrationStepsView): Observable<Pair<*, *>> {
        return it.stepPairEvents()
    }

    /**
     * Pure mapping; the pair from stepPairEvents is passed through unchanged.
     */
    private fun toTacPairLoaded(it: Pair<*, *>): AnyPartialViewState {
        return PlatesRemovedAction(it)
    }

    private fun chequeDetailSource(it: CreditWalletRegistrationStepsView): Observable<BankScoreStreamData> {
        return it.chequeDetailClicks()
    }

    private fun statusBarColorSource(it: CreditWalletRegistrationStepsView): Observable<Int> {
        return it.statusBarColor().publisher
    }

    /**
     * Two requests run in sequence. For one click the view sees LoadingAction from this stream,
     * then a second LoadingAction from the chained step flow call, and then either
     * ChequeDetailWithFlowAction or a StepErrorAction. A detail failure is caught by this
     * onErrorReturn. A step flow failure is already caught inside the chained call, so both cases
     * end in the same StepErrorAction shape.
     */
    private fun fetchChequeDetail(data: BankScoreStreamData): Observable<AnyPartialViewState> {
        return useCaseChequeDetail.call(
            Pair(data.chequeSerial, data.nationalId)
        )
            .subscribeOn(ioScheduler)
            .flatMap {
                fetchChequeStepFlowAfterDetail(data, it)
            }
            .onErrorReturn {
                toChequeDetailError(data, it)
            }.startWith(
                LoadingAction(data.paymentType)
            )
    }

    /**
     * Called only after the detail has arrived, so the combined state can carry both responses.
     * The request fields follow the same national id, serial, payment code order as
     * fetchChequeStepFlow.
     */
    private fun fetchChequeStepFlowAfterDetail(
        data: BankScoreStreamData,
        chequeDetail: ResponseChequeDetailDomain
    ): Observable<AnyPartialViewState> {
        return useCaseCreditChequeStepFlows.call(
            RequestCreditChequeStepFlowDomain(
                data.nationalId,
                data.chequeSerial,
                data.paymentType.code.value
            )
        )
            .subscribeOn(ioScheduler)
            .map { stepFlow ->
                toChequeDetailWithFlow(data, chequeDetail, stepFlow)
            }
            .onErrorReturn {
                toChequeStepFlowError(data, it)
            }.startWith(
                LoadingAction(data.paymentType)
            )
    }

    private fun toChequeDetailWithFlow(
        data: BankScoreStreamData,
        chequeDetail: ResponseChequeDetailDomain,
        stepFlow: ResponseCreditChequeStepFlowDomain
    ): AnyPartialViewState {
        // The click data is split into named fields next to both responses, so render can show
        // them without further lookups.
        return ChequeDetailWithFlowAction(
            paymentType = data.paymentType,
            chequeDetail = chequeDetail,
            chequeSerial = data.chequeSerial,
            nationalId = data.nationalId,
            stepFlow = stepFlow
        )
    }

    private fun toChequeStepFlowError(
        data: BankScoreStreamData,
        it: Throwable
    ): AnyPartialViewState {
        return StepErrorAction(data.paymentType, it)
    }

    private fun toChequeDetailError(
        data: BankScoreStreamData,
        it: Throwable
    ): AnyPartialViewState {
        return StepErrorAction(data.paymentType, it)
    }

    /**
     * The color is wrapped in StatusBarDomain and handed to the publisher use case; nothing is
     * returned to the stream here.
     */
    private fun applyStatusBarColor(color: Int) {
        useCaseStatusBarColorPublisher.publish(StatusBarDomain(color))
    }

    private fun toStatusBarApplied(color: Int): AnyPartialViewState {
        // The resulting state carries no color; the color itself has gone through the publisher.
        return StatusBarAppliedAction()
    }

    private fun profileActivateSource(it: CreditWalletRegistrationStepsView): Observable<Pair<*, *>> {
        return it.activateProfileConfirmClicks()
    }

    private fun trackActivationConfirm(it: Pair<*, *>) {
        trackEvent(Events.activationConfirm)
    }

    private fun activationPairSource(it: CreditWalletRegistrationStepsView): Observable<Pair<*, *>> {
        return it.creditActivationRequests()
    }

    private fun activateCreditProfile(it: Pair<*, *>): Observable<AnyPartialViewState> {
        return useCaseActivateCreditProfile.call(it)
            .subscribeOn(ioScheduler)
            .map {
                toProfileActivateSuccess(it)
            }.onErrorReturn {
                toProfileActivateError(it)
            }.startWith(ProfileActivateLoadingAction())
    }

    private fun toProfileActivateError(it: Throwable): AnyPartialViewState {
        return ProfileActivateErrorAction(it)
    }

    private fun toProfileActivateSuccess(it: ResponseCreditProfileActivateDomain): AnyPartialViewState {
        // A null message from the response becomes an empty string, so the state always holds a
        // non-null text.
        return ProfileActivateSuccessAction(it.message.orEmpty())
    }

    private fun scoreSource(it: CreditWalletRegistrationStepsView): Observable<Unit> {
        return it.creditScoreClicks()
    }

    /**
     * The Unit event value is ignored. No loading state is emitted, so the view gets no state
     * until the result or error arrives, and a failure becomes RecommendClickedAction.
     */
    private fun fetchCreditScore(it: Unit): Observable<AnyPartialViewState> {
        return useCaseCreditScoreWalletDigiPay.call(Unit)
            .subscribeOn(ioScheduler)
            .map {
                toCreditScoreLoaded(it)
            }.onErrorReturn {
                toCreditScoreError(it)
            }
    }

    private fun toCreditScoreLoaded(it: ResponseCreditScoreDomain): AnyPartialViewState {
        return InternetPackageState(it)
    }

    private fun toCreditScoreError(it: Throwable): AnyPartialViewState {
        return RecommendClickedAction(it)
    }

    private fun tacAcceptanceSource(it: CreditWalletRegistrationStepsView): Observable<Unit> {
        return it.tacCheckRequests()
    }

    /**
     * No subscribeOn is applied, so the local read runs on the subscribing thread. The single
     * result is mapped and then converted to an Observable so it fits flatMap. There is no
     * onErrorReturn here, so an error from the read propagates into the merged stream.
     */
    private fun checkTacAcceptance(it: Unit): Observable<AnyPartialViewState> {
        return useCaseTacReadAcceptLocal.call(Unit)
            .map { toTacRequiredState(it) }
            .toObservable()
    }

    private fun toTacRequiredState(it: TacSharedDomain): AnyPartialViewState {
        // The flag is inverted: a stored accepted value of true gives TacRequiredAction(false),
        // and false gives true.
        return TacRequiredAction(!it.tac)
    }

    private fun profileDetailSource(it: CreditWalletRegistrationStepsView): Observable<BankScoreStreamData> {
        return it.chequeStepClicks()
    }

    /**
     * The click data is not used; only a fixed success state is produced.
     */
    private fun toChequeActionSuccess(data: BankScoreStreamData): AnyPartialViewState {
        return ChequeActionSuccessAction()
    }

    /**
     * Runs for each reduced state. Each optional field is drawn only when its value is non-null.
     * Boolean flags are compared with true, so a null flag counts as false and its view call is
     * skipped.
     */
    override fun render(
        state: PlateDetailAction,
        view: CreditWalletRegistrationStepsView
    ) {
        state.message().value?.apply {
            view.showMessage(this)
        }

        state.error().value?.apply {
            view.handle(this)
        }

        state.creditScore().value?.apply {
            view.showCreditScore(this)
        }

        // Activation content is shown only when its description is non-empty; an empty description
        // leaves the view unchanged.
        state.activation()?.run {
            if (description.isNotEmpty()) {
                view.showActivation(description, image, title)
            }
        }
        if (state.progressVisible().value == true) {
            // Title and step position are read from the state only when progress is visible.
            view.showStepFlow(state.chequeTitle(), state.stepPosition())
        }

        state.tacRequired().value?.apply {
            // Step position is passed along with the tac flag so the view can update progress for
            // the current step.
            view.setProgress(this, state.stepPosition())
        }

        state.profileActivated().value?.apply {
            view.setProfileActivated(this)
        }

        state.tacAccepted().value?.apply {
            view.setTacLoading(this)
        }

        // Called on every render, unlike the fields around it, so the view always receives the
        // current dialog state, even an empty one.
        view.showDialogState(state.dialogState())

        if (state.successVisible().value == true) {
            view.showSuccessDialog()
        }

        if (state.activationLoading().value == true) {
            view.showActivationLoading()
        }

        if (state.retryVisible().value == true) {
            view.showRetry()
        }


        state.chequeDetailState().value?.let {
            view.showChequeDetailWithFlow(it.first, it.second, it.third)
        }

        state.activationPairState().value?.let {
            view.showPairDetails(it.first, it.second)
        }

        // Destructuring takes the triple's three parts in order as data, flow and position.
        state.chequeDetailFlowState().value?.let { (data, flow, position) ->
            view.showStepFlowDetails(data, flow, position)
        }

        state.paymentTypeState().value?.let {
            view.showPaymentType(it)
        }

        state.statusPairState().value?.let {
            view.showActivationPair(it)
        }

        state.flowPairState().value?.let {
            view.showFlows(it.first, it.second)
        }

        state.pairState().value?.let {
            view.showStatusBar(it)
        }
    }


    /**
     * Forwards the tag unchanged to the analytics tracker; the tags used here come from Events.
     */
    fun trackEvent(tag: String) {
        firebase.track(tag)
    }

    /**
     * Fixed analytics tags: entry is sent on attach, and activationConfirm on each profile
     * activation confirm click.
     */
    object Events {
        val activationConfirm = "Credit_Act_Stp_ACt_Conf"
        val entry = "Credit_Act_Stp_Entr"
    }
}
