/*
 * Two repository delegations for a scanned invoice. Both override execute, not invoke, and return
 * OfflinePaymentRepository's Flow of Resource unchanged.
 */
package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.offlinePayment.RequestGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseMarketPlaceDetailsDomain
import kotlinx.coroutines.flow.Flow
import repository.OfflinePaymentRepository

/** A scanned invoice's details by its tracking code. */
class MarketPlaceDetailsUseCase(private val repository: OfflinePaymentRepository) : UseCase<String, ResponseMarketPlaceDetailsDomain>() {
    /**
     * The tracking code is passed as given, with no check for empty.
     */
    override suspend fun execute(param: String): Flow<Resource<ResponseMarketPlaceDetailsDomain>> =
        repository.getMarketPlaceDetails(param)
}

/** The payment ticket of a scanned invoice. */
class GetOfflinePayTicketUseCase(private val repository: OfflinePaymentRepository) : UseCase<RequestGetTicketDomain, ResponseGetTicketDomain>() {
    /**
     * This maps onto the repository's createOfflinePaymentTicket, and the request goes through
     * unchanged.
     */
    override suspend fun execute(param: RequestGetTicketDomain): Flow<Resource<ResponseGetTicketDomain>> =
        repository.createOfflinePaymentTicket(param)
}
