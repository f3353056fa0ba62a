/*
 * Turns the wallet payment call into a cold Flow of Resource states, so nothing is sent until the
 * flow is collected and each collection sends it again.
 */
package paybywallet

import com.prisalin.sdkv2.data.repository.PaymentRepository
import domain.PaymentReceiptDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import resource.Resource

/** Pays the ticket from the wallet; the backend answers with the payment's receipt. */
class PayByWalletUseCase internal constructor(private val repository: PaymentRepository) {
    fun execute(params: PayByWalletParams): Flow<Resource<PaymentReceiptDomain>> = flow<Resource<PaymentReceiptDomain>> {
        emit(Resource.Loading())
        // If the call throws, Success is skipped, and the catch below emits Error after the
        // Loading already sent.
        emit(Resource.Success(repository.payByWallet(params.url, params.payByWalletRequestBody)))
    }.catch { emit(Resource.Error(it)) }
}
