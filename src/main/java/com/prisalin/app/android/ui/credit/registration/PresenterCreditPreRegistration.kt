/*
 * Turns the screen's intents into partial view states, folds them into one
 * CreditPreRegistrationState, and then renders that state back onto the view. bindIntents links
 * each intent the view exposes to a plain mapping or to a use-case call. The results of those
 * calls, whether success or failure, become AnyPartialViewState objects, and all of these streams
 * are merged into state(). render reads the state's flags with .value and calls the matching view
 * methods. Analytics events go out on entry, on wallet submit, and for every non-empty event
 * string that the state carries.
 */
package com.prisalin.app.android.ui.credit.registration

import com.prisalin.app.android.analytics.AnalyticsTracker
import calendarcore.CalendarInstance
import com.prisalin.app.android.domain.model.credit.registration.RequestPreCreditRegistrationDomain
import com.prisalin.app.android.domain.model.credit.registration.ResponsePreCreditRegistrationDomain
import com.prisalin.app.android.domain.model.credit.registration.ResponsePreCreditRegistrationErrorDomain
import com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditVolunteersDetailDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditWalletFundProviderCodeDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import wi.UseCaseCreditVolunteersDetail
import wi.UseCaseCreditWalletFundProviderCode
import calendarmodel.JalaliDate
import registration.JsonConverter
import registration.UseCasePreCreditRegistration
import com.prisalin.app.android.slick.AnyPartialViewState
import registration.CloseAction
import registration.ConfigLoadedAction
import registration.CongestionCarPlateState
import registration.CreditPreRegistrationState
import registration.CreditRegistrationData
import registration.DateParts
import registration.ErrorAction
import registration.FormValidatorAction
import registration.FundProviderCodeLoadedAction
import registration.InfoConfirmedAction
import registration.InquiryErrorAction
import registration.InquiryLoadedAction
import registration.PlateDetailMapper
import registration.PlateDetailsLoadedAction
import registration.PlateInfoAction
import registration.PlateListAction
import registration.PlateSelectedAction
import registration.PlatesFetchedAction
import registration.PlatesRequestedAction
import retrofit2.HttpException
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import tac.UseCaseWalletTac
import com.prisalin.validation.form.FormValidatorFactory
import io.reactivex.Observable
import io.reactivex.Scheduler

class PresenterCreditPreRegistration(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCreditVolunteersDetail: UseCaseCreditVolunteersDetail,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCasePreCreditRegistration: UseCasePreCreditRegistration,
    private val useCasePreCreditRegistrationErrorTransformation: JsonConverter,
    private val useCaseCreditWalletFundProviderCode: UseCaseCreditWalletFundProviderCode,
    private val useCaseWalletTac: UseCaseWalletTac,
    private val formValidatorFactory: FormValidatorFactory,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<PlateInfoAction, CreditPreRegistrationState>(main, io) {

    /**
     * Forwards the tag unchanged to the analytics tracker and is used by both bindIntents and
     * logInfoConfirm.
     */
    fun logEvent(tag: String) {
        firebase.sendEvent(tag)
    }

    override fun bindIntents(view: PlateInfoAction) {

        // Runs each time bindIntents is called, before any intent stream is built.
        logEvent("Credit_Pre_Reg_Info_Entr")

        // These local selectors are passed as function references to intent(), and each one picks
        // a single stream off the view.
        fun selectCreditTac(it: PlateInfoAction) = it.creditTac()
        fun selectRegistrationError(it: PlateInfoAction) = it.registrationError()
        fun selectDefaultAction(it: PlateInfoAction) = it.defaultAction()
        // Uses the publisher property of statusBar(), not the statusBar() result itself.
        fun selectStatusBarPublisher(it: PlateInfoAction) = it.statusBar().publisher
        fun selectWalletDetail(it: PlateInfoAction) = it.walletDetail()
        fun selectCreditWallet(it: PlateInfoAction) = it.creditWallet()
        fun selectFundProviderCode(it: PlateInfoAction) = it.fundProviderCode()
        fun selectVolunteersDetail(it: PlateInfoAction) = it.volunteersDetail()
        fun selectValidatorState(it: PlateInfoAction) = it.validatorState()
        fun selectTacState(it: PlateInfoAction) = it.tacState()
        fun selectTacAcceptance(it: PlateInfoAction) = it.tacAcceptance()
        fun selectWalletSubmit(it: PlateInfoAction) = it.walletSubmit()

        // Each create helper wraps a result into a partial state. Fund-provider, TAC and
        // pre-registration failures all map to PlatesRequestedAction carrying the Throwable, so
        // they share one state type.
        fun createVolunteersSuccess(it: ResponseCreditVolunteersDetailDomain): AnyPartialViewState =
            ConfigLoadedAction(it)

        // Drops the throwable, so a failed volunteers lookup gives the same InquiryLoadedAction
        // type that createStatusBarAction produces.
        fun createVolunteersError(it: Throwable): AnyPartialViewState = InquiryLoadedAction()

        fun createPreRegistrationSuccess(it: ResponsePreCreditRegistrationDomain): AnyPartialViewState =
            PlatesFetchedAction(it)

        fun createPreRegistrationError(it: Throwable): AnyPartialViewState = PlatesRequestedAction(it)

        // Ignores the colour because publishStatusBarColor has already sent it in doOnNext before
        // this map runs.
        fun createStatusBarAction(it: Int): AnyPartialViewState = InquiryLoadedAction()

        fun createDateAction(it: DateParts): AnyPartialViewState = CloseAction(it)

        // Called from doOnNext, so the confirm event is logged before createWalletAction emits for
        // the same item.
        fun logInfoConfirm(it: Unit) =
            logEvent("Credit_Pre_Reg_Info_Conf")

        fun createTacAction(it: Unit): AnyPartialViewState = InquiryErrorAction()

        fun createWalletAction(it: Unit): AnyPartialViewState = InfoConfirmedAction()

        fun createFundProviderAction(it: Unit): AnyPartialViewState = PlateDetailMapper()

        fun createVolunteersAction(it: Unit): AnyPartialViewState = PlateDetailsLoadedAction()

        fun createFormValidatorAction(it: Unit): AnyPartialViewState =
            FormValidatorAction(formValidatorFactory)

        fun createTextAction(it: String): AnyPartialViewState =
            PlateListAction(it)

        fun createFundProviderSuccess(fundProviderCode: ResponseCreditWalletFundProviderCodeDomain): AnyPartialViewState =
            FundProviderCodeLoadedAction(fundProviderCode)

        fun createFundProviderError(it: Throwable): AnyPartialViewState = PlatesRequestedAction(it)

        fun createTacSuccess(it: ResponseTacCreditDomain): AnyPartialViewState = CongestionCarPlateState(it)

        fun createTacError(it: Throwable): AnyPartialViewState = PlatesRequestedAction(it)

        fun createRegistrationErrorAction(it: ResponsePreCreditRegistrationErrorDomain): AnyPartialViewState =
            ErrorAction(it)

        // Runs useCaseWalletTac again on every acceptance intent. onErrorReturn turns a failure
        // into a partial state, so the error does not end the merged stream.
        fun submitTacAcceptance(it: Unit): Observable<AnyPartialViewState> =
            useCaseWalletTac.execute(Unit).subscribeOn(main)
                .map { createTacSuccess(it) }
                .onErrorReturn { createTacError(it) }

        // The pair's first value supplies nationalCode and walletCode, and a null second value is
        // sent as an empty string. A missing date is sent as 0L.
        fun submitPreRegistration(it: Pair<CreditRegistrationData, String?>): Observable<AnyPartialViewState> =
            useCasePreCreditRegistration.execute(
                RequestPreCreditRegistrationDomain(
                    it.first.nationalCode,
                    it.first.walletCode,
                    it.second.orEmpty(),
                    it.first.date?.let {
                        // Passes timeUntil, measured from a fresh CalendarInstance, an instance
                        // whose day is set from the chosen Jalali year, month and day.
                        CalendarInstance.getInstance().timeUntil(
                            CalendarInstance.getInstance().withDay(JalaliDate().setJalaliDate(it.year, it.month, it.day))
                        )
                    } ?: 0L
                )
            ).subscribeOn(main)
                .map {
                    createPreRegistrationSuccess(it)
                }
                .onErrorReturn {
                    // Failures become partial states. startWith emits PlateSelectedAction before
                    // the request answers, so the state changes as soon as the submit happens.
                    createPreRegistrationError(it)
                }.startWith(PlateSelectedAction())

        // Reads the error body as a string and uses an empty string when the response or its body
        // is null. JsonConverter parses that string, and each parsed result becomes an
        // ErrorAction.
        fun mapHttpError(it: HttpException) =
            useCasePreCreditRegistrationErrorTransformation.execute(
                it.response()?.errorBody()?.string().orEmpty()
            ).map {
                createRegistrationErrorAction(it)
            }

        fun statusBarDomain(it: Int) = StatusBarDomain(it)

        // A side effect only: it publishes the colour wrapped in StatusBarDomain and returns
        // nothing.
        fun publishStatusBarColor(it: Int) {
            useCaseStatusBarColorPublisher.execute(statusBarDomain(it))
        }

        // The state starts from an empty CreditPreRegistrationState. The volunteers-detail call is
        // the only merged source not driven by an intent, so it runs when this stream is
        // subscribed. The status-bar branch switches to io only after its map. The
        // selectCreditWallet, selectRegistrationError, selectTacAcceptance and selectWalletDetail
        // branches use flatMap, so a new intent does not cancel a request that is still running.
        state(
            CreditPreRegistrationState(),
            merge(
                intent(::selectCreditTac).map(::createTacAction),
                intent(::selectValidatorState).map(::createTextAction),
                intent(::selectStatusBarPublisher)
                    .doOnNext(::publishStatusBarColor)
                    .map(::createStatusBarAction)
                    .observeOn(io),
                intent(::selectDefaultAction).map(::createFormValidatorAction),
                intent(::selectRegistrationError).flatMap(::mapHttpError),
                intent(::selectCreditWallet).flatMap(::submitPreRegistration),
                useCaseCreditVolunteersDetail.execute(Unit).subscribeOn(main)
                    .map { createVolunteersSuccess(it) }
                    .onErrorReturn { createVolunteersError(it) },
                intent(::selectTacState).map(::createDateAction),
                intent(::selectWalletSubmit).doOnNext(::logInfoConfirm).map(::createWalletAction),
                intent(::selectTacAcceptance).flatMap(::submitTacAcceptance),
                intent(::selectWalletDetail).flatMap {
                    // Only the pair's second value is passed to the fund-provider use case. Errors
                    // become PlatesRequestedAction so that the merged stream keeps running.
                    useCaseCreditWalletFundProviderCode.execute(it.second).subscribeOn(main)
                        .map { createFundProviderSuccess(it) }
                        .onErrorReturn { createFundProviderError(it) }
                },
                intent(::selectVolunteersDetail).map(::createVolunteersAction),
                intent(::selectFundProviderCode).map(::createFundProviderAction)
            )
        )
    }

    /**
     * Every check below reads a .value flag on the state, and most guard their view call with a
     * null or emptiness check on the data they need.
     */
    override fun render(state: CreditPreRegistrationState, view: PlateInfoAction) {
        // Blank strings are skipped, so only non-empty event names reach the tracker.
        state.firebaseEvents.value.forEach {
            if (it.isNotEmpty()) {
                firebase.sendEvent(it)
            }
        }
        // Loading and form are pushed on every render, whatever the flags say.
        view.showLoading(state.loading)
        view.renderForm(state.formState)

        // The dialog needs both a title and a description. For example, an empty title with a
        // description of "x" shows nothing.
        state.errorDialog.value?.run {
            if (description.isNotEmpty() && title.isNotEmpty()) this else null
        }?.run {
            view.showErrorDialog(
                title,
                description
            )
        }

        // Only HttpException errors reach handleError here, and any other error type is skipped.
        if (state.showHttpError.value) {
            (state.error as? HttpException)?.apply { view.handleError(this) }
        }
        // Non-empty creditErrorMessages are shown. When they are empty, handleError gets
        // state.error whatever its type.
        if (state.showCreditErrors.value) {
            state.creditErrorMessages.takeIf { it.isNotEmpty() }?.run {
                view.showCreditErrors(this)
            } ?: view.handleError(state.error)
        }
        // The TAC is shown only when both fundProviderCode and tac are non-null, and it uses the
        // fund provider's creditWallet.
        if (state.showTac.value) {
            (state.fundProviderCode)?.let { fundProviderCode ->
                state.tac?.let {
                    view.showTac(fundProviderCode.creditWallet, it)
                }
            }
        }
        // Navigation takes fundProviderCode and creditId from preRegistration and does nothing
        // while preRegistration is null.
        if (state.navigateToRegistration.value) {
            state.preRegistration?.let {
                view.navigateToRegistration(it.fundProviderCode, it.creditId)
            }
        }
        if (state.close.value) {
            view.close()
        }
        // The call is placed only when volunteersDetail has a non-empty cellNumber.
        if (state.callVolunteer.value) {
            (state.volunteersDetail)?.cellNumber?.takeIf { it.isNotEmpty() }?.let { view.callVolunteer(it) }
        }
        if (state.showVolunteersDetail.value) {
            (state.volunteersDetail)?.let {
                view.showVolunteersDetail(it)
            }
        }
        // The URL also comes from preRegistration, so the flag has no effect until a
        // pre-registration result exists.
        if (state.openUrl.value) {
            state.preRegistration?.let {
                view.openUrl(it.url)
            }
        }
        if (state.showInfo.value) {
            view.showInfo()
        }

        if (state.showGuide.value) {
            view.showGuide()
        }

        if (state.navigateBack.value) {
            view.navigateBack()
        }
        // The picker and the year view both read state.date, which is never null-checked here.
        if (state.showDatePicker.value) {
            view.showDatePicker(state.date)
        }
        if (state.showYear.value) {
            view.showYear(state.date.year)
        }
    }
}
