/*
 * Asks the repository for the destination card list and re-wraps each emitted resource.
 */
package usecases

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import cv.CardToCardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.UseCase

/** The cards the user transfers to (card-to-card's destination list), as the repository serves them. */
class UseCaseUserDestinationCardsList(private val repository: CardToCardRepository) :
    UseCase<RequestSourceCardsListDomainC2C, ResponseCardsListC2CDomain>() {
    /**
     * The map copies status, data and error into a new Resource, one emission for each one
     * received, changing no values.
     */
    override suspend fun invoke(param: RequestSourceCardsListDomainC2C): Flow<Resource<ResponseCardsListC2CDomain>> =
        repository.getDestinationUserSourceCardList(param).map { Resource(it.status, it.data, it.error) }
}
