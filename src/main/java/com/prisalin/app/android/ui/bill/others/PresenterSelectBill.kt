/*
 * Drives a bill-type selection screen. On load it logs an entry event, then merges eight view
 * streams into one reduced PlateDetailAction. Refreshes fetch bill config and recommendations
 * together through one use case. Recommendation requests fetch recommendations alone through
 * another. Clicks are mapped straight to partial states, most after an analytics event. onView
 * draws the config-dependent parts only once configLoaded is set. It always draws the refresh and
 * loading flags, messages, recommendation visibility, navigation, opening and dismissal.
 */
package com.prisalin.app.android.ui.bill.others

import ak.BillConfigErrorAction
import ak.BillConfigLoadingAction
import ak.BillTypeClickedAction
import ak.CongestionCarPlateView
import ak.InternetPackageState
import ak.PlateAddedAction
import ak.PlateDetailAction
import ak.PlateDetailsLoadedAction
import ak.RecommendClickedAction
import ak.RetryAction
import ak.SelectBillView
import usecase.BillConfigAndRecommendationUseCase
import usecase.BillRecommendationUseCase
import com.prisalin.app.android.domain.model.NavigateBillInfo
import com.prisalin.app.android.domain.model.bill.config.BillConfigAndRecommendationParameters
import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.config.ResponseBillConfigAndRecommendationDomain
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler
import com.prisalin.app.android.slick.AnyPartialViewState
import com.prisalin.app.android.analytics.AnalyticsTracker

class PresenterSelectBill(
    main: Scheduler,
    io: Scheduler,
    private val useCaseBillConfigAndRecommendation: BillConfigAndRecommendationUseCase,
    private val useCaseRecommendation: BillRecommendationUseCase,
    private val firebase: AnalyticsTracker
) :
    SlickPresenterUni<SelectBillView, PlateDetailAction>(main, io) {

    /**
     * Refresh and entry-loading flags are applied on every state, before the configLoaded check.
     */
    override fun onView(state: PlateDetailAction, view: SelectBillView) {
        view.setRefreshing(state.isRefreshing)
        view.setEntryLoading(state.isEntryLoading)

        view.handleError(state.error)
        // Until configLoaded is true, none of type, config, landing or recommendations is drawn.
        // After that, a null billConfig shows the no-config view, while a null landing or
        // recommendation list is simply skipped.
        if (state.configLoaded.value) {
            view.showBillType(state.billType)
            state.billConfig?.apply {
                view.showBillConfig(this)
            } ?: run {
                view.showNoBillConfig()
            }
            state.landingConfig?.apply {
                view.showLanding(this)
            }
            state.recommendations?.apply {
                view.showRecommendations(
                    recommendations = this,
                    billType = state.billType,
                    config = state.billConfig
                )
            }
        }
        // Message and navigation fire on each render in which their value is present.
        state.message.value?.let { view.showMessage(it) }
        // Visible only for a non-empty list while not refreshing. A null list, an empty list, or
        // an ongoing refresh all hide it.
        view.setRecommendationVisible(!state.recommendations.isNullOrEmpty() && !state.isRefreshing)
        state.navigateBill.value?.let { view.navigateToBill(it) }
        if (state.openRecommendations.value) {
            view.openRecommendations()
        }
        if (state.dismiss.value)
            view.dismiss()
    }

    /**
     * The entry event is logged each time onLoad runs. Close and dismiss clicks share one tracking
     * call and one resulting state. Like other flatMap branches, overlapping refreshes each start
     * their own request.
     */
    override fun onLoad(view: SelectBillView) {
        firebase.track("Bill_Entr")
        reduce(
            PlateDetailAction(),
            merge(
                command { selectRefreshState(it) }.flatMap { loadBillConfig(it) },
                command { selectNavigateBillState(it) }.map { toNavigateBillAction(it) },
                command { selectRecommendationState(it) }.map { toRefreshAction(it) },
                command { selectDismissState(it) }.doOnNext { trackReturnClick(it) }
                    .map { toReturnAction(it) },
                command { selectNavigateState(it) }.doOnNext { trackBillClick(it) }
                    .map { toNavigateAction(it) },
                command { selectRecommendationItemState(it) }.doOnNext { trackRecommendationClick(it) }
                    .map { toRecommendationItemAction(it) },
                command { selectCloseClickState(it) }.mergeWith(command { selectCloseState(it) })
                    .doOnNext { trackCloseClick(it) }.map { toCloseAction(it) },
                command { selectEntryState(it) }.flatMap { loadRecommendations(it) }
            )
        )
    }

    private fun selectRefreshState(it: SelectBillView) =
        it.refreshes()

    private fun selectRecommendationState(it: SelectBillView) =
        it.retries()

    /**
     * A retry click only emits RetryAction, and no request is started from this branch.
     */
    private fun toRefreshAction(it: Unit): AnyPartialViewState =
        RetryAction()

    private fun selectDismissState(it: SelectBillView) =
        it.returnClicks()

    private fun trackReturnClick(it: Unit) {
        firebase.track("Bill_Return")
    }

    /**
     * This carries no data, and the same state is also emitted for recommendation item clicks and
     * recommendation load failures, so the reducer gets identical input from all three.
     */
    private fun toReturnAction(it: Unit): AnyPartialViewState =
        CongestionCarPlateView()

    private fun selectNavigateState(it: SelectBillView) =
        it.billClicks()

    /**
     * Ten bill types have their own event, and any other type goes through the else branch.
     */
    private fun trackBillClick(info: NavigateBillInfo) {
        when (info.type) {
            BillType.TELEPHONE -> firebase.track("Bill_FixLine_btn_Prsd")
            BillType.WATER -> firebase.track("Bill_Wtr_btn_Prsd")
            BillType.ELECTRICITY -> firebase.track("Bill_Elctrcty_btn_Prsd")
            BillType.GAS -> firebase.track("Bill_Gas_btn_Prsd")
            BillType.MCI_MOBILE -> firebase.track("Bill_MCI_btn_Prsd")
            BillType.MTN_MOBILE -> firebase.track("Bill_MTN_btn_Prsd")
            BillType.RIGHTEL_MOBILE -> firebase.track("Bill_Rghtl_btn_Prsd")
            BillType.MUNICIPALITY -> firebase.track("Bill_Mnpcty_btn_Prsd")
            BillType.DRIVING_PENALTY -> firebase.track("Bill_DrvFine_btn_Prsd")
            BillType.TAX -> firebase.track("Bill_Taxes_btn_Prsd")
            else -> firebase.track("")
        }
    }

    private fun toNavigateAction(it: NavigateBillInfo): AnyPartialViewState = BillTypeClickedAction(it)

    private fun selectRecommendationItemState(it: SelectBillView) = it.recommendationClicks()

    private fun trackRecommendationClick(it: Unit) {
        firebase.track("Bill_RcmndList_item_Prsd")
    }

    private fun toRecommendationItemAction(it: Unit): AnyPartialViewState = CongestionCarPlateView()

    private fun selectCloseClickState(it: SelectBillView) = it.closeClicks()

    /**
     * These clicks are merged with closeClicks in onLoad and end in the same close state.
     */
    private fun selectCloseState(it: SelectBillView) = it.dismissClicks()

    private fun trackCloseClick(it: Unit) {
        firebase.track("Bill_Close_btn_Prsd")
    }

    private fun toCloseAction(it: Unit): AnyPartialViewState = InternetPackageState()

    /**
     * The Boolean from refreshes() is placed in the loading state emitted before the result.
     * onErrorReturn turns a failure into one error state and completes, so later refreshes still
     * work.
     */
    private fun loadBillConfig(isRefreshing: Boolean) =
        useCaseBillConfigAndRecommendation.execute(BillConfigAndRecommendationParameters(RecommendationType.BILL, null))
            .subscribeOn(ioScheduler)
            .map { toConfigAction(it) }
            .onErrorReturn { toConfigErrorAction(it) }
            .startWith(BillConfigLoadingAction(isRefreshing))

    /**
     * One response fills landing config, bill configs and recommendations together.
     */
    private fun toConfigAction(it: ResponseBillConfigAndRecommendationDomain): AnyPartialViewState =
        PlateDetailsLoadedAction(it.landingConfig, it.configs, it.recommendations)

    private fun toConfigErrorAction(it: Throwable): AnyPartialViewState =
        BillConfigErrorAction(it)

    private fun selectEntryState(it: SelectBillView) = it.recommendationsRequests()

    /**
     * Unlike loadBillConfig, no loading state is emitted first. A failure emits
     * CongestionCarPlateView instead of an error state, so it is not passed to handleError.
     */
    private fun loadRecommendations(it: Unit) =
        useCaseRecommendation.execute(BillRecommendationsParameters(RecommendationType.BILL, null))
            .subscribeOn(ioScheduler)
            .map { toRecommendationsAction(it) }
            .onErrorReturn { toRecommendationsErrorAction(it) }

    /**
     * The whole recommendation response is wrapped, not a list taken from it.
     */
    private fun toRecommendationsAction(response: ResponseRecommendationDomain): AnyPartialViewState =
        PlateAddedAction(
            response
        )

    private fun toRecommendationsErrorAction(it: Throwable): AnyPartialViewState =
        CongestionCarPlateView()

    private fun selectNavigateBillState(it: SelectBillView) =
        it.navigateBillRequests()

    /**
     * Unlike billClicks, these requests log nothing and produce RecommendClickedAction rather than
     * BillTypeClickedAction.
     */
    private fun toNavigateBillAction(it: NavigateBillInfo): AnyPartialViewState =
        RecommendClickedAction(it)
}
