/*
 * Fetches a ticket's wallet balance as a flow that emits Loading first, then Success or Error.
 */
package walletbalance

import com.prisalin.sdkv2.data.repository.PaymentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import resource.Resource

/** The wallet balance of the user who pays the ticket. */
class GetWalletBalanceUseCase internal constructor(private val repository: PaymentRepository) {
    /**
     * catch sits after the builder, so a repository failure after Loading becomes a single Error
     * emission instead of a thrown exception.
     */
    fun execute(ticket: String): Flow<Resource<WalletBalanceDomain>> = flow<Resource<WalletBalanceDomain>> {
        emit(Resource.Loading())
        emit(Resource.Success(repository.walletBalance(ticket)))
    }.catch { emit(Resource.Error(it)) }
}
