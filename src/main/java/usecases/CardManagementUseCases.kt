package usecases

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.mini_domain.model.cardManagement.ResponseGetCardsDomain
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain
import cv.CardManagementRepository
import cv.CardToCardRepository
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The user's own cards, with the services a card may be attached to. */
class GetCardsSourceUseCase(private val repository: CardManagementRepository) :
    UseCase<RequestSourceCardsListDomainC2C, ResponseGetCardsDomain>() {
    override suspend fun invoke(param: RequestSourceCardsListDomainC2C) = repository.getCardsSource(param)
}

/** The cards the user saved to send money to. */
class GetCardsDestinationUseCase(private val repository: CardManagementRepository) : UseCase<Unit, ResponseGetCardsDomain>() {
    override suspend fun invoke(param: Unit) = repository.getCardsDestination()
}

/** A card's holder and bank, asked of the backend by its number. */
class InquiryCardUseCase(private val repository: CardManagementRepository) : UseCase<String, ResponseGetCardProfileDomain>() {
    override suspend fun invoke(param: String) = repository.inquiryCard(param)
}

class AttachDebitCardUseCase(private val repository: CardManagementRepository) : UseCase<RequestAttachDebitCardDomain, Unit>() {
    override suspend fun invoke(param: RequestAttachDebitCardDomain) = repository.attachDebitCard(param)
}

class DetachDebitCardUseCase(private val repository: CardManagementRepository) : UseCase<RequestAttachDebitCardDomain, Unit>() {
    override suspend fun invoke(param: RequestAttachDebitCardDomain) = repository.detachDebitCard(param)
}

/** A card's name or pin changed. */
class EditCardUseCase(private val repository: CardToCardRepository) : UseCase<RequestUpdateCardC2CDomain, ResponseUpdateCardC2CDomain?>() {
    override suspend fun invoke(param: RequestUpdateCardC2CDomain): Flow<Resource<ResponseUpdateCardC2CDomain?>> = repository.updateCard(param)
}

/** A card added to the user's list (its number encrypted on the way). */
class RegisterCardUseCase(private val repository: CardToCardRepository) : UseCase<RequestRegisterCardDomain, ResponseRegisterCardDomain?>() {
    override suspend fun invoke(param: RequestRegisterCardDomain): Flow<Resource<ResponseRegisterCardDomain?>> = repository.registerCard(param)
}
