/*
 * Declares the offline payment calls, each answering with a Flow of Resource.
 */
package repository

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.offlinePayment.RequestGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseGetTicketDomain
import com.prisalin.mini_domain.model.offlinePayment.ResponseMarketPlaceDetailsDomain
import kotlinx.coroutines.flow.Flow

/** An offline (scanned) invoice's details and the ticket that pays it. */
interface OfflinePaymentRepository {
    /**
     * The lookup needs only the tracking code.
     */
    fun getMarketPlaceDetails(trackingCode: String): Flow<Resource<ResponseMarketPlaceDetailsDomain>>

    /**
     * Takes the whole ticket request as one domain object.
     */
    fun createOfflinePaymentTicket(requestGetTicketDomain: RequestGetTicketDomain): Flow<Resource<ResponseGetTicketDomain>>
}
