/*
 * Combines the amount, the param and register requests from the view into one CashOutState and
 * renders each new state back onto the CashOutView. Each input stream is mapped to a SlickAction,
 * and mergeStates folds all of them into the state, starting from an empty CashOutState.
 * Registering runs the use case for each emission of resultSubject, with errors turned into state
 * instead of ending the stream.
 */
package com.prisalin.app.android.ui.cashout.iban.finalstep

import com.prisalin.app.android.domain.model.cashout.RegisterCashOutRequest
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutResponse
import com.prisalin.app.android.domain.usecase.cashout.iban.RegisterCashOutUseCase
import com.prisalin.app.android.slick.SlickAction
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.util.bank.account.iban.IbanNormalizer
import com.prisalin.navigation.model.cashout.CashOutParam

import io.reactivex.Scheduler
import io.reactivex.functions.Function

class PresenterCashOut(
    main: Scheduler,
    io: Scheduler,
    val useCaseRegisterCashOut: RegisterCashOutUseCase
) : SlickPresenterUni<CashOutView, CashOutState>(
    main,
    io
) {
    override fun bindView(view: CashOutView) {
        val amountActions = view.amountHolder
            .asObservable()
            .map(AmountMapper)
        val paramActions = view.paramHolder
            .asObservable()
            .map(ParamMapper)
        // Each continue click sends one request. The amount comes from amountHolder at the moment
        // of the click, and the IBAN is normalized only when the form has one.
        val resultActions = viewEvents {
            view.resultSubject
        }.flatMap {
            useCaseRegisterCashOut(
                RegisterCashOutRequest(
                    it.form?.nationalCode,
                    it.form?.birthDate,
                    it.form?.iban?.let {
                        IbanNormalizer(it).normalize()
                    },
                    view.amountHolder.value
                )
            )
                .observeOn(mainScheduler)
                .map(RegisterResultMapper)
                .onErrorReturn(RegisterErrorMapper)
                .startWith(RegisterErrorStateMapper())
        }
        bindState(
            CashOutState(),
            mergeStates(
                amountActions,
                resultActions,
                paramActions
            )
        )

    }

    override fun renderState(state: CashOutState, view: CashOutView) {
        state.param?.info?.let {
            view.showCashOutInfo(CashOutInfo(it))
        }
        // The amount text is written back only when the state marks it as changed.
        if (state.amountChanged.value) {
            view.setAmountText(state.amount)
        }
        view.setLoading(state.loading)
        view.showError(state.error.value)
        view.showAmountError(
            state.maxExceeded,
            state.minExceeded,
            state.maxAmount,
            state.minAmount
        )
        // Continue stays disabled while a request is loading or while the amount is outside its
        // bounds.
        view.setContinueEnabled(!state.maxExceeded && !state.minExceeded && !state.loading)

        // A present result sends the fragment on to the result screen.
        state.result.value?.let {
            view.showRegisterResult(it)
        }
    }

    /**
     * These mappers wrap each incoming value in the SlickAction that mergeStates folds into
     * CashOutState.
     */
    private object AmountMapper : Function<Long, SlickAction<CashOutState>> {
        override fun apply(it: Long) = AmountState(it)
    }

    private object ParamMapper : Function<CashOutParam, SlickAction<CashOutState>> {
        override fun apply(it: CashOutParam) = ParamState(it)
    }

    private object RegisterResultMapper : Function<RegisterCashOutResponse, SlickAction<CashOutState>> {
        override fun apply(it: RegisterCashOutResponse) = RegisterResultState(it)
    }

    private object RegisterErrorMapper : Function<Throwable, SlickAction<CashOutState>> {
        override fun apply(it: Throwable) = ErrorState(it)
    }
}
