/*
 * Presenter for the cash-out step. It turns three view streams into state actions: amount changes,
 * param deliveries and continue clicks. A click sends a register request built from the param's
 * form and the view's current amount. That request emits a loading action first, then either the
 * result or the error. renderState maps each resulting CashOutState back onto view calls.
 */
package com.prisalin.app.android.ui.cashout.finalstep

import com.prisalin.app.android.core.usecase.cashout.UseCaseRegisterCashOut
import com.prisalin.app.android.domain.model.cashout.RequestRegisterCashOutDomain
import com.prisalin.app.android.slick.PartialState
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.ui.cashout.CashOutParam
import com.prisalin.app.android.ui.cashout.iban.IbanNumber
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function

class PresenterCashOut(
        main: Scheduler,
        io: Scheduler,
        val useCaseRegisterCashOut: UseCaseRegisterCashOut
) : SlickPresenterUni<CashOutFirstStepView, CashOutState>(main, io) {

    override fun bindView(view: CashOutFirstStepView) {
        val amountMapper: (Long) -> PartialState<CashOutState> = { amount -> AmountAction(amount) }
        val paramMapper: (CashOutParam) -> PartialState<CashOutState> = { param -> CashOutParamAction(param) }
        val actionRegisterCashout = viewAction(ViewClickSubjectProvider(view)).d(object : Function<CashOutParam, Observable<PartialState<CashOutState>>> {
            override fun apply(t: CashOutParam): Observable<PartialState<CashOutState>> {
                // The amount is read from view.amount at click time. The iban is passed through
                // IbanNumber.value(), and a null form yields null fields.
                return useCaseRegisterCashOut.execute(
                        RequestRegisterCashOutDomain(t.form?.nationalCode,
                                t.form?.birthDate,
                                iban = t.form?.iban?.let { IbanNumber(it).value() },
                                amount = view.amount.value
                        )
                )
                        .b(main)
                        .map<PartialState<CashOutState>> { ResultAction(it) }
                        .onErrorReturn { ErrorAction(it) }
                        .startWith(LoadingAction())
            }
        })
        // Every state starts from CashOutState() and is updated by whichever of the three merged
        // streams emits.
        bind(
                CashOutState(),
                merge(
                        view.amount.asObservable.map(amountMapper),
                        actionRegisterCashout,
                        view.paramSubject.asObservable.map(paramMapper)
                )
        )
    }

    override fun renderState(state: CashOutState, view: CashOutFirstStepView) {
        state.param?.info?.let {
            view.showInfo(CashOutInfo(it))
        }
        if (state.resetAmount.get()) {
            view.setAmount(state.amount)
        }
        view.setLoading2(state.loading)
        view.handleError(state.error.get())
        view.showAmountError(state.amountError, state.amountMinError, state.maxAmount, state.amount)
        // Continue is enabled only when there is no max error, no min error and no request in
        // flight.
        view.setContinueEnabled(!state.amountError && !state.amountMinError && !state.loading)
        // Navigation to the result screen happens only when the state holds a result.
        state.result.get()?.let {
            view.onRegisterSuccess(it)
        }
    }
}
