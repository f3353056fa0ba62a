package lf

import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummariesItemDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummaryHeaderDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummaryMessageDomain
import com.prisalin.app.android.domain.model.credit.installment.list.InstallmentPayStatusDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ResponseInstallmentContractsDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ResponseOptioalItemsDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.navigation.model.credit.NavModelInstallmentOptionalItems
import com.prisalin.navigation.model.credit.WalletStatus
import mainpage.OneShot

/**
 * What the instalment list renders: the contracts loaded and their summary stay; what opens another
 * screen or shows once is a OneShot, read once.
 */
data class InstallmentListState(
    val title: String = "",
    val subtitle: String = "",
    val debitInfo: String = "",
    val error: OneShot<Throwable?> = OneShot(null, null),
    val summaryMessage: ContractSummaryMessageDomain? = null,
    val selectedContract: ContractSelection? = null,
    val showTrackingA: OneShot<Boolean> = OneShot(false, false),
    val showTrackingB: OneShot<Boolean> = OneShot(false, false),
    val showTrackingC: OneShot<Boolean> = OneShot(false, false),
    val showInstallmentSummary: OneShot<Boolean> = OneShot(false, false),
    val installmentSummary: ContractSummaryHeaderDomain? = null,
    val showWalletStatus: OneShot<Boolean> = OneShot(false, false),
    val walletStatus: WalletStatus = WalletStatus.UNKNOWN,
    val contracts: List<ContractSummariesItemDomain>? = null,
    val showContracts: OneShot<Boolean> = OneShot(false, false),
    val showOptions: OneShot<Boolean> = OneShot(false, false),
    val showLoading: OneShot<Boolean> = OneShot(false, false),
    val optionalItems: OneShot<List<ResponseOptioalItemsDomain>?> = OneShot(null, null),
    val optionalNav: OneShot<NavModelInstallmentOptionalItems?> = OneShot(null, null)
)

private typealias Reducer = PartialViewState<InstallmentListState>

/** Nothing for the state (the status bar's colour was published). */
class EmptyAction : Reducer {
    override fun reduce(state: InstallmentListState) = state
}

/** The contracts are being loaded. */
class ErrorMapper : Reducer {
    override fun reduce(state: InstallmentListState) = state
}

/** The contracts loaded: the list, its summary, its message and the toolbar's optional items. */
class ContractsLoadedAction(private val response: ResponseInstallmentContractsDomain) : Reducer {
    override fun reduce(state: InstallmentListState) = state.copy(
        contracts = response.contractSummariesItem,
        showContracts = OneShot(true, false),
        installmentSummary = response.contractInfoHeader,
        showInstallmentSummary = OneShot(true, false),
        summaryMessage = response.contractSummaryMessage,
        optionalItems = OneShot(response.optionalItems, null),
        showWalletStatus = OneShot(true, false),
        showLoading = OneShot(true, false)
    )
}

class ErrorAction(private val throwable: Throwable) : Reducer {
    override fun reduce(state: InstallmentListState) =
        state.copy(error = OneShot(throwable, null), showLoading = OneShot(true, false))
}

class WalletStatusAction(private val status: WalletStatus) : Reducer {
    override fun reduce(state: InstallmentListState) = state.copy(walletStatus = status, showWalletStatus = OneShot(true, false))
}

/** The toolbar's more button: the optional items open. */
class OptionalItemsAction : Reducer {
    override fun reduce(state: InstallmentListState) = state.copy(showOptions = OneShot(true, false))
}

/**
 * A tapped instalment: a payable one is paid (straight to the confirmation, or through the payment dialog
 * when a penalty is added to it), any other is tracked.
 */
class ContractTrackingAction(private val selection: ContractSelection) : Reducer {
    override fun reduce(state: InstallmentListState): InstallmentListState {
        val installment = selection.contract
        val base = state.copy(selectedContract = selection)
        return when {
            installment.payStatus != InstallmentPayStatusDomain.PAYABLE -> base.copy(showTrackingC = OneShot(true, false))
            installment.penaltyAmount > 0 -> base.copy(showTrackingA = OneShot(true, false))
            else -> base.copy(showTrackingB = OneShot(true, false))
        }
    }
}
