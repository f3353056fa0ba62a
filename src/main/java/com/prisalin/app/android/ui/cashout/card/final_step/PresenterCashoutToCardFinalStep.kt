/*
 * Turns the final cashout step's view events into one CashoutFinalStepState and pushes each state
 * back to the view. Amount events become CashoutFinalStepLoaded actions that carry the view's
 * current limits and the validator factory. Card events run the register use case. A success maps
 * to CashoutFinalStepResult and a failure maps to CashoutFinalStepError. Both action streams are
 * merged and reduced from a default CashoutFinalStepState, and render applies each resulting state
 * to the view.
 */
package com.prisalin.app.android.ui.cashout.card.final_step

import com.prisalin.app.android.domain.model.cashout.card.CashoutCardModel
import com.prisalin.app.android.domain.model.cashout.card.RegisterCashoutCardResult
import com.prisalin.app.android.domain.usecase.cashout.card.RegisterCashoutCardUseCase
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.validation.form.FormValidatorFactory
import io.reactivex.Scheduler
import io.reactivex.functions.Function

class PresenterCashoutToCardFinalStep(
    main: Scheduler,
    io: Scheduler,
    private val useCaseRegisterCashoutCard: RegisterCashoutCardUseCase,
    private val formValidatorFactory: FormValidatorFactory
) :
    SlickPresenterUni<CashoutToCardFinalStepView, CashoutFinalStepState>(main, io) {

    override fun render(state: CashoutFinalStepState, view: CashoutToCardFinalStepView) {
        view.inputEnabled = state.inputEnabled
        view.nextEnabled = state.buttonEnabled
        // The unknown-error dialog is shown only when the error event holds a value, so a state
        // without an error leaves the view alone.
        state.error.value?.let { view.showUnknownError(it) }
        if (state.loading) view.showLoading()
        else view.hideLoading()
        // A null message leaves the error display untouched, an empty one hides it, and a
        // non-empty one shows it.
        state.message.value?.let {
            if (it.isNotEmpty()) {
                view.showError(it)
            } else view.hideError()
        }
    }

    override fun bindView(view: CashoutToCardFinalStepView) {
        val amountChanges = intent(AmountEventSelector)
            .map {
                // Min and max are read from the view again on every amount event, so each action
                // uses the limits current at that moment.
                CashoutFinalStepLoaded(
                    amount = it,
                    min = view.amountLimits.minAmount,
                    max = view.amountLimits.maxAmount,
                    formValidatorFactory = formValidatorFactory
                )
            }
        // Each selected card is passed to the use case on the io scheduler, and the use-case
        // result becomes one state action.
        val cashoutTriggers = intent(CardEventSelector)
            .M {
                useCaseRegisterCashoutCard(it)
                    .y0(ioScheduler)
                    .map(CashoutSuccessMapper)
                    .onErrorReturn(CashoutErrorMapper::toErrorAction)
                    .t0(CashoutFinalStepAction(true))
            }
        reduce(CashoutFinalStepState(), merge(amountChanges, cashoutTriggers))
    }

    private object AmountEventSelector : SlickPresenterUni.ViewStateSelector<Long, CashoutToCardFinalStepView> {
        /**
         * This reads the value held by the view's amountEvents, not amountEvents itself.
         */
        override fun select(it: CashoutToCardFinalStepView) = it.amountEvents.value
    }

    private object CardEventSelector : SlickPresenterUni.ViewStateSelector<CashoutCardModel, CashoutToCardFinalStepView> {
        override fun select(it: CashoutToCardFinalStepView) = it.cardEvents
    }

    private object CashoutSuccessMapper : Function<RegisterCashoutCardResult, SlickAction<CashoutFinalStepState>> {
        override fun apply(t: RegisterCashoutCardResult): SlickAction<CashoutFinalStepState> =
            CashoutFinalStepResult(t.message)
    }

    private object CashoutErrorMapper {
        fun toErrorAction(it: Throwable): SlickAction<CashoutFinalStepState> = CashoutFinalStepError(it)
    }
}
