package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import cv.CardToCardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** A card's holder and bank, as the backend reads them from the card (number or index). */
class UseCaseC2CGetCardProfile(private val repository: CardToCardRepository) :
    UseCase<UseCaseC2CGetCardProfile.Param, ResponseCardProfileC2CDomain>() {

    data class Param(val cardProfile: RequestBodyCardProfileDomainC2C)

    override suspend fun invoke(param: Param): Flow<Resource<ResponseCardProfileC2CDomain>> =
        repository.getCardProfile(param.cardProfile).map { Resource(it.status, it.data, it.error) }
}
