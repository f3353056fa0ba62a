package topupamount

import com.prisalin.app.android.domain.model.AmountItemView
import com.prisalin.app.android.domain.model.topUp.ChargeType
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.navigation.model.topup.TopUpInfoOs
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import mainpage.OneShot
import qn.PlateDetailsResult

/**
 * What the top-up amount sheet renders: the amounts of the chosen charge type (wonder or direct),
 * the one picked or typed, and its check. The OneShot fields are carried out once; the first
 * render asks the sheet for its params (loading).
 */
data class TopUpAmountState(
    val loading: OneShot<Boolean> = OneShot(true, false),
    val params: TopupBottomSheetParams? = null,
    val showInfo: OneShot<Boolean> = OneShot(false, false),
    val showAmounts: OneShot<Boolean> = OneShot(false, false),
    val amounts: List<AmountItemView>? = null,
    val updateAmounts: OneShot<Boolean> = OneShot(false, false),
    val showEmpty: OneShot<Boolean> = OneShot(false, false),
    val showDetails: OneShot<Boolean> = OneShot(false, false),
    val isWonder: Boolean = false,
    val selectedAmount: AmountItemView? = null,
    val selectedId: Long = 0,
    val showTopUpInfo: OneShot<Boolean> = OneShot(false, false),
    val infoLabel: PlateDetailsResult? = null,
    val showSelected: OneShot<Boolean> = OneShot(false, false),
    val selectedLabel: Int = 0,
    val toggle: OneShot<Boolean?> = OneShot(null, null),
    val selectedIndex: OneShot<Boolean?> = OneShot(null, null)
)

/** The amounts of the wonder or direct charge, the package marked selected (else the default) picked. */
private fun TopupBottomSheetParams.amountsOf(wonder: Boolean): List<AmountItemView> {
    val type = if (wonder) ChargeType.WONDER else ChargeType.DIRECT
    val packages = info.topupInfoItems.firstOrNull { ChargeType.chargeTypeOf(it.chargeType) == type }?.chargePackageOs.orEmpty()
    val picked = packages.firstOrNull { it.isSelect } ?: packages.firstOrNull { it.isDefault }
    return packages.map {
        AmountItemView(wonder, it.message, it.amount, it === picked, it.isDefault, it.info)
    }
}

/** A typed amount against the operator's bounds and factor. */
private fun TopUpInfoOs.check(amount: Long): PlateDetailsResult {
    val rangeError = (minAmount != null && amount < minAmount) || (maxAmount != null && amount > maxAmount)
    val factorError = amountFactor != null && amountFactor > 0 && amount % amountFactor != 0L
    return PlateDetailsResult(amount > 0 && !rangeError && !factorError, factorError, rangeError)
}

/** The sheet's params: the wonder charge when the params ask for it or the operator has no direct one. */
class ParamsAction(private val params: TopupBottomSheetParams) : PartialViewState<TopUpAmountState> {
    override fun reduce(state: TopUpAmountState): TopUpAmountState {
        val wonder = params.chargeType == ChargeType.WONDER.chargeType.toString() ||
            params.info.topupInfoItems.none { ChargeType.chargeTypeOf(it.chargeType) == ChargeType.DIRECT }
        return state.copy(
            params = params, isWonder = wonder, amounts = params.amountsOf(wonder),
            showInfo = OneShot(true, false), showAmounts = OneShot(true, false), toggle = OneShot(wonder, null)
        )
    }
}

/** A listed amount picked: it is marked and written in the amount field. */
class AmountSelectedAction(private val amount: AmountItemView) : PartialViewState<TopUpAmountState> {
    override fun reduce(state: TopUpAmountState) = state.copy(
        amounts = state.amounts?.map { it.copy(clicked = it.amount == amount.amount) },
        selectedAmount = amount, selectedLabel = amount.amount,
        showSelected = OneShot(true, false), updateAmounts = OneShot(true, false)
    )
}

/**
 * An amount typed: checked, and the listed amount equal to it marked; an amount matching none keeps the package
 * marked, whose amount the typed one replaces on continue.
 */
class TopUpIdAction(private val amount: Long) : PartialViewState<TopUpAmountState> {
    override fun reduce(state: TopUpAmountState): TopUpAmountState {
        val listed = state.amounts?.any { it.amount.toLong() == amount } == true
        val amounts = if (listed) state.amounts?.map { it.copy(clicked = it.amount.toLong() == amount) } else state.amounts
        return state.copy(
            selectedId = amount, amounts = amounts, selectedAmount = amounts?.firstOrNull { it.clicked } ?: state.selectedAmount,
            infoLabel = state.params?.info?.check(amount), showTopUpInfo = OneShot(true, false),
            updateAmounts = OneShot(true, false), selectedIndex = OneShot(amount > 0, null)
        )
    }
}

/** The wonder charge switched: its amounts listed. */
class ToggleAction(private val wonder: Boolean) : PartialViewState<TopUpAmountState> {
    override fun reduce(state: TopUpAmountState) = state.copy(
        isWonder = wonder, amounts = state.params?.amountsOf(wonder), showAmounts = OneShot(true, false),
        updateAmounts = OneShot(true, false)
    )
}

/** Continue: the amount chosen goes back to the confirm screen. */
class ResetAction : PartialViewState<TopUpAmountState> {
    override fun reduce(state: TopUpAmountState) = state.copy(showDetails = OneShot(true, false))
}

/** The typed amount cleared: nothing picked. */
class EmptyAction : PartialViewState<TopUpAmountState> {
    override fun reduce(state: TopUpAmountState) = state.copy(
        selectedId = 0, selectedAmount = null, amounts = state.amounts?.map { it.copy(clicked = false) },
        showEmpty = OneShot(true, false), updateAmounts = OneShot(true, false), infoLabel = null
    )
}
