/*
 * Drives the credit national-code screen in a one-way data flow: bindIntents turns view commands
 * and use-case results into partial states, merges them and feeds them to subscribeActions, and
 * render pushes each resulting state back onto the view. On start it loads the user's profile,
 * overlays the national code from the credit profile, and fetches the bank score config. Typing
 * updates the code, and confirming posts it; the reply's tracking code is what render hands to OTP
 * navigation. Status bar colour changes from the view are republished through a use case.
 */
package com.prisalin.app.android.ui.credit.validation.nationalCode

import com.prisalin.remote.ErrorHandler
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import topup.TopUpUserPhoneHolder
import io.reactivex.Scheduler
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import nationalcode.UseCaseBankScoreConfig
import ni.UseCasePostNationalCode
import ri.UseCaseCreditProfile
import com.prisalin.app.android.slick.AnyPartialViewState
import xm.ActionBankScoreConfig
import xm.ActionBankScoreConfigError
import xm.ActionLoading
import xm.ActionNationalCodeChanged
import xm.ActionPostNationalCode
import xm.ActionPostNationalCodeError
import xm.ActionStatusBarColor
import xm.ActionUserDetail
import xm.ActionUserProfileError
import xm.StateCreditNationalCode
import xm.ViewCreditNationalCode

class PresenterCreditNationalCode(
    main: Scheduler,
    io: Scheduler,
    private val useCasePostNationalCode: UseCasePostNationalCode,
    private val useCaseProfileUser: TopUpUserPhoneHolder,
    private val useCaseBankScoreConfig: UseCaseBankScoreConfig,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseCreditProfile: UseCaseCreditProfile,
    private val responseConverter: ErrorHandler
) : SlickPresenterUni<ViewCreditNationalCode, StateCreditNationalCode>(main, io) {
    /**
     * Runs for every new state and re-applies every field, so each view call here may receive the
     * same value repeatedly.
     */
    override fun render(state: StateCreditNationalCode, view: ViewCreditNationalCode) {
        state.userDetail?.let {
            view.showCellNumber(it.cellNumber)
            view.showNationalCode(it.nationalCode.orEmpty())
        }
        view.showLoading(state.loading)
        view.setConfirmEnabled(state.confirmEnabled)
        // Validation is only pushed when there is a message or at least one item; an empty pair
        // leaves whatever the view last showed.
        if (state.validationMessage.isNotEmpty() || state.validationItems.isNotEmpty()) {
            view.showValidation(state.validationMessage, state.validationItems)
        }
        if (state.navigateToOtp.value) {
            // When no user detail has loaded yet, an empty cell number is passed.
            view.navigateToOtp(state.trackingCode, state.userDetail?.cellNumber.orEmpty())
        }
        state.error.value?.let { throwable ->
            view.handleError(throwable)
        }
        view.showDescription(state.description.value)
    }

    override fun bindIntents(view: ViewCreditNationalCode) {
        // The user profile is fetched first, then the credit profile, giving one ActionUserDetail
        // whose national code comes from the credit profile and all other fields from the first
        // call; ActionLoading is emitted before either request starts.
        val profileUserCommand =
            useCaseProfileUser(Unit)
                .subscribeOn(ioScheduler)
                .flatMap { userProfileDomain ->
                    useCaseCreditProfile.execute(Unit)
                        .subscribeOn(ioScheduler)
                        .map<AnyPartialViewState> {
                            ActionUserDetail(
                                userProfileDomain.userDetail.copy(
                                    nationalCode = it.nationalCode
                                )
                            )
                        }.onErrorReturn {
                            // Catches only credit-profile failures; a failure of the first profile
                            // call reaches the outer handler below.
                            ActionUserProfileError(it)
                        }
                }
                .onErrorReturn {
                    // Turning errors into an action keeps this source from terminating the merged
                    // stream.
                    ActionUserProfileError(it)
                }.startWith(
                    ActionLoading()
                )

        // Repeated identical codes are dropped; replay(1).autoConnect shares one upstream
        // subscription and hands the latest code to any later subscriber.
        val nationalCodeChangesCommand =
            command { it.nationalCode }
                .distinctUntilChanged()
                .replay(1)
                .autoConnect()

        val nationalCodeChanges =
            nationalCodeChangesCommand
                .map<AnyPartialViewState> { ActionNationalCodeChanged(it) }

        // flatMap starts a new post for every confirm click without cancelling earlier ones, so
        // replies can arrive in any order.
        val confirmClicks = command {
            it.confirm
        }.flatMap { postOtp(it) }

        val bankScoreConfigCommand = useCaseBankScoreConfig.execute(Unit)
            .subscribeOn(ioScheduler)
            .map<AnyPartialViewState> { ActionBankScoreConfig(it) }
            .onErrorReturn { ActionBankScoreConfigError(it) }

        // Publishing the colour is a side effect; the emitted ActionStatusBarColor is switched to
        // the main scheduler before merging.
        val statusBarPublisherCommand = command {
            it.statusBarColor.publisher
        }
            .doOnNext {
                useCaseStatusBarColorPublisher.execute(
                    StatusBarDomain(
                        it
                    )
                )
            }
            .map<AnyPartialViewState> { ActionStatusBarColor() }
            .observeOn(mainScheduler)

        // The reduction starts from a fresh StateCreditNationalCode; merge interleaves the sources
        // by arrival, not by their order in this list.
        subscribeActions(
            StateCreditNationalCode(),
            merge(
                nationalCodeChanges,
                confirmClicks,
                profileUserCommand,
                bankScoreConfigCommand,
                statusBarPublisherCommand
            )
        )
    }

    /**
     * Emits ActionLoading first, then either the server's tracking code, validity and validation
     * message, or an error action carrying the throwable together with responseConverter.
     */
    private fun postOtp(nationalCode: String) =
        useCasePostNationalCode.execute(nationalCode)
            .subscribeOn(ioScheduler)
            .map<AnyPartialViewState> {
                ActionPostNationalCode(it.trackingCode, it.valid, it.validationMessage)
            }.onErrorReturn { ActionPostNationalCodeError(it, responseConverter) }
            .startWith(ActionLoading())
}
