/*
 * Drives the top-up amount bottom sheet. bindIntents turns each view or publisher event into a
 * partial-state action and merges them all into one stream that starts from a fresh
 * TopUpAmountState. render then turns each resulting state into view calls. Most render steps are
 * gated by a flag read through .value and are checked independently, so one state can trigger
 * several view updates. They run in a fixed order, and the details step can end the pass early,
 * which also skips the toggle and selected-index updates after it.
 */
package com.prisalin.app.android.ui.topUp.amount

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.AmountItemView
import com.prisalin.app.android.domain.model.topUp.ChargeType
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import com.prisalin.app.android.slick.AnyPartialViewState
import topupamount.AmountSelectedAction
import topupamount.EmptyAction
import topupamount.ParamsAction
import topupamount.ResetAction
import topupamount.ToggleAction
import topupamount.TopUpAmountState
import topupamount.TopUpAmountView
import topupamount.TopUpIdAction
import io.reactivex.Scheduler

class PresenterTopUpAmountBottomSheet(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker
) : SlickPresenterUni<TopUpAmountView, TopUpAmountState>(
    main, io
) {

    override fun render(
        state: TopUpAmountState,
        view: TopUpAmountView
    ) {
        state.run {
            if (loading.value)
                view.hideProgress()
            if (showInfo.value) {
                state.params?.info?.let {
                    // The description and sub-description are set only when the params hold more
                    // than one info item. With one item or none, nothing in this branch runs.
                    if (it.topupInfoItems.size > 1) {
                        view.setParamsVisible(true)
                        // null when there is no wonder item or more than one
                        val wonderInfo = it.topupInfoItems.singleOrNull {
                            ChargeType.chargeTypeOf(it.chargeType) == ChargeType.WONDER
                        }
                        // When no single wonder item was found, the view is given an empty string
                        // rather than being left untouched.
                        view.setDescription(wonderInfo?.description ?: "")
                        view.setSubDescription(wonderInfo?.subDescription ?: "")
                    }
                }
            }
            if (showAmounts.value) {
                amounts?.let { view.setAmounts(it) }
                params?.info?.let { info ->
                    view.setMinMax(info.minAmount, info.maxAmount)
                }
            }
            if (showEmpty.value)
                view.showEmpty()
            if (updateAmounts.value) {
                view.updateAmounts(amounts)
            }
            if (showDetails.value) {
                val selectedInfo =
                    params?.info?.topupInfoItems?.single {
                        ChargeType.chargeTypeOf(it.chargeType) ==
                                if (state.isWonder)
                                    ChargeType.WONDER else ChargeType.DIRECT
                    }
                // without a selected amount nothing further is rendered
                val selectedAmount =
                    selectedAmount ?: amounts?.find { it.clicked } ?: return@run
                view.showAmountDetails(
                    selectedAmount, selectedId,
                    selectedInfo?.chargeType ?: 0,
                    selectedInfo?.description ?: ""
                )
            }
            if (showTopUpInfo.value) {
                params?.info?.let {
                    view.displayInfo(infoLabel, it)
                }
            }
            if (showSelected.value) {
                view.setSelected(selectedLabel)
            }
            // toggle and selectedIndex are not gated by a flag and are applied whenever their
            // value is non-null.
            toggle.value?.let {
                view.setToggle(it)
            }
            selectedIndex.value?.let {
                view.setSelectedIndex(it)
            }

        }
    }

    override fun bindIntents(view: TopUpAmountView) {
        send(TopUpAmountState(),
            merge(
                intent { it.selectParams() }.map(this::toParamsAction),
                intent { it.selectAmount() }.map(this::toAmountSelectedAction),
                intent { it.selectToggle() }.map(this::toToggleAction),
                intent { it.selectReset() }.map(this::toResetAction)
                    .doOnNext {
                        // Logged once for each reset press, before the ResetAction continues into
                        // the merged stream.
                        firebase.logEvent("TopUp_AmntSlct_Edameh_btn_Prsd")
                    },
                intent { it.publisherTopUpId().publisher }.map(this::toTopUpIdAction),
                intent { it.publisherDetails().publisher }.filter { it }.map(this::toEmptyAction)
            ))
    }

    private fun toResetAction(it: Any): AnyPartialViewState = ResetAction()

    private fun toToggleAction(isToggled: Boolean):
            AnyPartialViewState = ToggleAction(isToggled)

    private fun toAmountSelectedAction(
        amountItemView: AmountItemView
    ): AnyPartialViewState = AmountSelectedAction(amountItemView)

    private fun toTopUpIdAction(it: Long): AnyPartialViewState = TopUpIdAction(it)


    private fun toEmptyAction(it: Boolean): AnyPartialViewState = EmptyAction(  )

    private fun toParamsAction(it: TopupBottomSheetParams): AnyPartialViewState =
        ParamsAction(it)
}
