/*
 * Turns the selection view's three input streams (selection clicks, debt-list clicks and amount
 * changes) into action objects, merges them and binds them to a new SelectionViewState. render
 * then draws that state back onto the view. Debt-list clicks are also reported to analytics on the
 * way.
 */
package com.prisalin.app.android.ui.congestion.pricing

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler
import kk.AmountAction
import kk.DebtListAction
import kk.SelectionAction
import kk.SelectionView
import kk.SelectionViewState
import com.prisalin.app.android.analytics.AnalyticsTracker

const val CongestionDebtListClick = "Congestion_DebtList_Edameh_btn_Prsd"

class PresenterCongestionPriceSelection(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<SelectionView, SelectionViewState>(main, io) {

    override fun render(state: SelectionViewState, view: SelectionView) {
        if (state.loading.value) view.showLoading()
        if (state.selectionLoaded.value)
            // Colors are drawn only when the loaded flag is set and a selection exists; a null
            // selection skips them silently.
            state.selection?.let {
                view.showColors(it.data.toList())
            }
        // The amount is drawn on every render, unlike colors and the debt list, which wait on
        // their loaded flags.
        view.showAmount(state.amount)
        if (state.debtLoaded.value) {
            view.showDebtList(state.debtList.toList())
        }
    }

    override fun start(view: SelectionView) {
        val selection = intent { it.selectionClicks() }.map {
            SelectionAction(it)
        }
        val debt = intent { it.debtListClicks() }
            .doOnNext {
                firebase.pushClickTrack(CongestionDebtListClick)
            }
            .map {
                DebtListAction(it)
            }

        val changeAmount = intent { it.amountChanges() }.map { it -> AmountAction(it) }
        val action = mergeAction(selection, debt, changeAmount)
        // Each start call binds the merged actions to a fresh state object.
        val state = SelectionViewState()
        stateBind(state, action)
    }
}
