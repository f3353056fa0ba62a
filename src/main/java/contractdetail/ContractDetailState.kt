/*
 * Reducers for the contract detail state. Loading sets the flag; a loaded list or an error clears
 * it and wraps the result in a new OneShot, and the other fields carry over. submitRequest starts
 * as OneShot(true, false), and none of these reducers changes it.
 */
package contractdetail

import com.prisalin.app.android.domain.model.credit.installment.detail.ContractDetailDomain
import com.prisalin.app.android.slick.PartialViewState
import mainpage.OneShot

/** What the contract detail renders: the first render asks for the detail; its sections or error, each shown once. */
data class ContractDetailState(
    val loading: Boolean = false,
    val error: OneShot<Throwable?> = OneShot(null, null),
    val contracts: OneShot<List<ContractDetailDomain>?> = OneShot(null, null),
    val submitRequest: OneShot<Boolean> = OneShot(true, false)
)

/**
 * Any earlier contracts or error stay in the state.
 */
class ContractDetailLoading : PartialViewState<ContractDetailState> {
    override fun reduce(state: ContractDetailState) = state.copy(loading = true)
}

class ContractDetailLoaded(private val contractDetailList: List<ContractDetailDomain>) : PartialViewState<ContractDetailState> {
    override fun reduce(state: ContractDetailState) = state.copy(loading = false, contracts = OneShot(contractDetailList, null))
}

/**
 * A failed reload keeps the earlier contracts next to the new error.
 */
class ContractDetailError(private val error: Throwable) : PartialViewState<ContractDetailState> {
    override fun reduce(state: ContractDetailState) = state.copy(loading = false, error = OneShot(error, null))
}
