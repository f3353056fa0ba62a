/*
 * Drives the toll debt screen: bindIntents() merges three streams of changes into a TollDebtState,
 * and render() maps each state onto TollDebtView. Every plate value builds a TollDebtRequest with
 * the view's current debtRequestType() and runs TollDebtUseCase. A result becomes TollDebtSuccess,
 * and a failure becomes TollDebtError through onErrorReturn. Retry clicks and requests clicks map
 * straight to changes.
 */
package com.prisalin.app.android.ui.toll

import com.prisalin.app.android.core.usecase.toll.TollDebtUseCase
import com.prisalin.app.android.domain.model.toll.TollDebtRequest
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Observable
import io.reactivex.Scheduler

class PresenterTollDebt(
    main: Scheduler,
    io: Scheduler,
    private val useCaseTollDebt: TollDebtUseCase
) : SlickPresenterUni<TollDebtView, TollDebtState>(main, io) {

    override fun bindIntents(view: TollDebtView) {
        // The view's current plate together with later plate searches
        val searchActions = Observable.just(view.plateNumber())
            .a(this.intent(SearchSubjectSelector)).d { plate: String ->
                useCaseTollDebt.execute(TollDebtRequest(plate, view.debtRequestType()))
                    .b(mainScheduler)
                    .map(SuccessActionMapper)
                    .onErrorReturn(ErrorActionMapper)
                    .a(TollDebtLoading())
            }

        // Retry clicks become TollDebtRetryClick changes and requests clicks become
        // TollDebtRequestsClick changes; neither starts a lookup here.
        val clickActions = this.intent(ClickSubjectSelector)
            .map(RetryActionMapper)
        val requestsActions = this.intent(DebtRequestsSelector)
            .map(LoadingActionMapper)

        val actions = merge(searchActions, requestsActions, clickActions)
        val startState = TollDebtState()
        bind(startState, actions)
    }

    override fun render(state: TollDebtState, view: TollDebtView) {
        view.showLoading(state.loading)

        if (state.error != null) {
            view.showErrorState()
        } else {
            view.hideErrorState()
        }

        // handleError gets the error on every render, null included, in addition to the show/hide
        // toggle above.
        view.handleError(state.error)

        if (state.amountEvent.shouldHandle()) {
            view.showAmount(state.amount)
        }
        if (state.finishEvent.shouldHandle()) {
            view.finishFlow()
        }
        if (state.paymentEvent.shouldHandle()) {
            view.navigateToPayment(state.tollDebt, state.plateDetails, state.amount)
        }
        // Exactly 0 picks the zero-amount view; any other value, negative included, picks the
        // non-zero one.
        if (state.amount == 0) {
            view.showZeroAmount()
        } else {
            view.showNonZeroAmount()
        }
    }
}
