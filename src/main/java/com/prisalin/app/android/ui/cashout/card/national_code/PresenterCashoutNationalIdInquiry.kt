/*
 * Drives the national-code cashout screen by merging four action streams and reducing them from a
 * default CashoutNationalIdState: the initial profile and card-info load, national code edits,
 * confirm clicks and retry clicks. Render then pushes each resulting state to the view. Load
 * failures are turned into ErrorActions at two levels, so neither ends the merged stream.
 */
package com.prisalin.app.android.ui.cashout.card.national_code

import com.prisalin.app.android.domain.usecase.cashout.card.CashoutCardUseCase
import com.prisalin.app.android.domain.usecase.profile.GetUserProfileUseCase
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.validation.form.FormValidatorFactory
import io.reactivex.Scheduler

class PresenterCashoutNationalIdInquiry(
    main: Scheduler,
    io: Scheduler,
    private val useCaseProfileUser: GetUserProfileUseCase,
    private val useCaseCashoutCardInfo: CashoutCardUseCase,
    private val formValidatorFactory: FormValidatorFactory,
) : SlickPresenterUni<CashoutNationalIdView, CashoutNationalIdState>(main, io) {

    /**
     * Runs for each reduced state; loading, confirm enablement and form errors are set every time,
     * but the name only when the profile has a non-empty one.
     */
    override fun render(state: CashoutNationalIdState, view: CashoutNationalIdView) {
        view.setLoading(state.isLoading())
        view.setConfirmEnabled(state.isConfirmEnabled())
        view.setFormErrors(state.formErrors())
        state.userProfile()?.name()?.takeIf { it.isNotEmpty() }?.let { view.showName(it) }
        // A null result from consume() skips the view call.
        state.profileError().consume()?.let { error -> view.showError(error) }
        state.message().consume()?.let { message -> view.showMessage(message) }
        when {
            // The card is shown only when the consumed flag is true and card info is present.
            state.isCashoutEnabled().consume() -> state.cashoutCardInfo()?.let {
                view.showCashoutCard(state.nationalCode(), it)
            }
        }
    }

    /**
     * startWith emits ResultLoader(true, formValidatorFactory) before any use case result; the
     * inner onErrorReturn covers card-info failures, the outer one the rest of the chain.
     */
    override fun bindIntents(view: CashoutNationalIdView) {
        // Loads the user profile, then the cashout card info; failures turn into error actions.
        val initialIntent = useCaseProfileUser
            .execute(Unit)
            .y0(ioScheduler)
            .M { userProfile ->
                useCaseCashoutCardInfo
                    .execute(Unit)
                    .map(CashoutInfoMapper(userProfile))
                    .onErrorReturn(ProfileErrorMapper)
            }
            .onErrorReturn(CashoutErrorMapper)
            .startWith(ResultLoader(true, formValidatorFactory))
        // The explicit type argument lets this stream merge with the other SlickAction streams.
        val nationalCodeIntent = intent(NationalCodeSource)
            .map<SlickAction<CashoutNationalIdState>> { NationalCodeAction(it, formValidatorFactory) }
        val confirmIntent = intent(ConfirmSource)
            .map(ConfirmMapper)
        val retryIntent = intent(RetrySource)
            .map(RetryMapper)
        // merge interleaves actions as they arrive, so edits or clicks can reach the reducer
        // before the initial load finishes.
        reduce(
            CashoutNationalIdState(),
            merge(
                initialIntent,
                nationalCodeIntent,
                confirmIntent,
                retryIntent,
            ),
        )
    }
}
