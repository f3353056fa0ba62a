package yl

import com.prisalin.app.android.domain.model.credit.plan.FundProviderDomain
import com.prisalin.app.android.domain.model.credit.plan.FundProviderPlanDomain
import com.prisalin.app.android.domain.model.credit.plan.ResponseCreditPlanReceiptDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.slick.PartialViewState
import mainpage.OneShot

/**
 * What the credit plan screen renders: the plans (handed over once loaded), loading, an error, and
 * the picked plan's receipt with its wallet (handed over once, which opens the plan's detail).
 */
data class CreditPlanState(
    val title: String = "",
    val subtitle: String = "",
    /** The button is busy while the receipt is asked for. */
    val buttonText: Boolean = false,
    val plansLoaded: OneShot<Boolean> = OneShot(false, false),
    val plans: Map<FundProviderDomain, Set<Map<String, List<FundProviderPlanDomain>>>>? = null,
    val loading: OneShot<Boolean> = OneShot(false, false),
    val error: OneShot<Throwable?> = OneShot(null, null),
    val receipt: OneShot<ResponseCreditPlanReceiptDomain?> = OneShot(null, null),
    val creditWallet: CreditWalletDomain? = null,
    val planId: String = ""
)

class PlansRequestStartedAction : PartialViewState<CreditPlanState> {
    override fun reduce(state: CreditPlanState) = state.copy(loading = OneShot(true, false))
}

class PlansLoadedAction(private val plans: Map<FundProviderDomain, Set<Map<String, List<FundProviderPlanDomain>>>>) :
    PartialViewState<CreditPlanState> {
    override fun reduce(state: CreditPlanState) = state.copy(plans = plans, plansLoaded = OneShot(true, false))
}

/** A retry: loading again. */
class PlansLoadingAction : PartialViewState<CreditPlanState> {
    override fun reduce(state: CreditPlanState) = state.copy(loading = OneShot(true, false))
}

class ReceiptRequestStartedAction : PartialViewState<CreditPlanState> {
    override fun reduce(state: CreditPlanState) = state.copy(buttonText = true)
}

class ReceiptLoadedAction(private val receipt: ResponseCreditPlanReceiptDomain, private val planId: String) :
    PartialViewState<CreditPlanState> {
    override fun reduce(state: CreditPlanState) = state.copy(
        buttonText = false, receipt = OneShot(receipt, null), creditWallet = receipt.creditWalletDomain, planId = planId
    )
}

class CreditPlanErrorAction(private val error: Throwable) : PartialViewState<CreditPlanState> {
    override fun reduce(state: CreditPlanState) = state.copy(buttonText = false, error = OneShot(error, null))
}

/** The status bar took the screen's colour: nothing for the state. */
class StatusBarColorChangedAction : PartialViewState<CreditPlanState> {
    override fun reduce(state: CreditPlanState) = state
}
