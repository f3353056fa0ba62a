/*
 * Turns view events into partial-state actions, merges them into one CreditPlanState stream via
 * the base presenter's start, and draws each resulting state onto the view in render. Plan events
 * trigger a plan load, non-empty warning events trigger a receipt fetch for that plan id, status
 * bar color events are published, and plans events emit PlansLoadingAction. Each fetch runs on the
 * io scheduler and emits a started action before its loaded or error action.
 */
package com.prisalin.app.android.ui.credit.plan

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import qi.UseCaseCreditPlanReceipt
import qi.UseCaseCreditPlan
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker
import yl.CreditPlanErrorAction
import yl.CreditPlanState
import yl.CreditPlanView
import yl.PlansLoadedAction
import yl.PlansLoadingAction
import yl.PlansRequestStartedAction
import yl.ReceiptLoadedAction
import yl.ReceiptRequestStartedAction
import yl.StatusBarColorChangedAction

class PresenterCreditPlan(
    main: Scheduler,
    io: Scheduler,
    private val useCaseCreditPlan: UseCaseCreditPlan,
    private val useCaseCreditPlanReceipt: UseCaseCreditPlanReceipt,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<CreditPlanView, CreditPlanState>(main, io) {

    /**
     * Plans are drawn only when the plansLoaded flag is set and the list is non-null, and a
     * receipt only when both receipt and creditWallet are present, so either half arriving alone
     * draws nothing.
     */
    override fun render(state: CreditPlanState, view: CreditPlanView) {
        state.apply {
            view.showTitle(title)
            view.showSubtitle(subtitle)
            view.showButtonText(buttonText)

            if (plansLoaded.value) {
                plans?.let { view.showPlans(it) }
            }

            if (loading.value) view.showLoading()

            error.value?.let { view.handleError(it) }

            receipt.value?.let { receipt ->
                creditWallet?.let {
                    view.showReceipt(
                        receipt.header,
                        receipt.receiptItems,
                        receipt.footer,
                        planId, it, ""
                    )
                }
            }

        }
    }

    fun trackEvent(tag: String) {
        firebase.trackEvent(tag)
    }

    /**
     * The entry event is tracked on every attach, before the action stream starts.
     */
    override fun attach(view: CreditPlanView) {
        trackEvent("Credit_Pre_Reg_Plans_Entr")

        start(
            CreditPlanState(),
            merge(
                viewEvents { it.planIdEvents }
                    .flatMap { fetchPlans(it) },

                viewEvents { it.statusBarColorEvents.publisher }
                    .doOnNext { useCaseStatusBarColorPublisher.execute(StatusBarDomain(it)) }
                    .map { StatusBarColorChangedAction() }
                    .observeOn(main),

                viewEvents { it.warningEvents }
                    .filter { it.isNotEmpty() }
                    .doOnNext {
                        // The confirmation event is tracked once per non-empty warning event,
                        // ahead of its receipt request.
                        trackEvent("Credit_Pre_Reg_Plans_Conf")
                    }
                    .flatMap { (fetchReceipt(it)) },

                viewEvents { it.plansEvents }
                    .map { PlansLoadingAction() })
        )
    }

    /**
     * The cast widens the stream type so startWith and onErrorReturn can emit other action types;
     * onErrorReturn turns a failure into CreditPlanErrorAction, so the merged stream keeps running
     * instead of terminating.
     */
    private fun fetchReceipt(planId: String) = useCaseCreditPlanReceipt
        .execute(planId)
        .subscribeOn(io)
        .map { ReceiptLoadedAction(it, planId) as AnyPartialViewState }
        .startWith(ReceiptRequestStartedAction())
        .onErrorReturn { CreditPlanErrorAction(it) }

    /**
     * Mirrors fetchReceipt: PlansRequestStartedAction first, then PlansLoadedAction with the
     * returned plans, or CreditPlanErrorAction if the use case fails.
     */
    private fun fetchPlans(it: Unit) = useCaseCreditPlan
        .execute(it)
        .subscribeOn(io)
        .map { PlansLoadedAction(it.plans) as AnyPartialViewState }
        .startWith(PlansRequestStartedAction())
        .onErrorReturn { CreditPlanErrorAction(it) }

}
