/*
 * Declares card management's calls, each a suspend function returning a Flow of Resource, so
 * callers must be in a coroutine before they get the Flow to collect.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.mini_domain.model.cardManagement.ResponseGetCardsDomain
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain
import kotlinx.coroutines.flow.Flow

/** Card management's data: the user's cards on either side, a card's inquiry, a debit card attached or detached. */
interface CardManagementRepository {
    suspend fun getCardsSource(request: RequestSourceCardsListDomainC2C): Flow<Resource<ResponseGetCardsDomain>>
    /**
     * Attach and detach take the same request type and report only success or failure as Unit.
     */
    suspend fun attachDebitCard(requestAttachDebitCardDomain: RequestAttachDebitCardDomain): Flow<Resource<Unit>>
    suspend fun inquiryCard(cardNumber: String): Flow<Resource<ResponseGetCardProfileDomain>>
    suspend fun detachDebitCard(requestAttachDebitCardDomain: RequestAttachDebitCardDomain): Flow<Resource<Unit>>
    /**
     * Unlike the source list, the destination list takes no request.
     */
    suspend fun getCardsDestination(): Flow<Resource<ResponseGetCardsDomain>>
}
