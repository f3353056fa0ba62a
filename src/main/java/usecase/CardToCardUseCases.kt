package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestPutRepeatTransactionDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseDeleteCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.cardConfig.ResponseC2CCardConfigDomain
import cv.CardToCardRepository
import kotlinx.coroutines.flow.Flow

/** The card-to-card config (the card registration service's texts), as the backend gives it. */
class UseCaseCardConfig(private val repository: CardToCardRepository) : UseCase<Unit, ResponseC2CCardConfigDomain?>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseC2CCardConfigDomain?>> = repository.getCardConfig()
}

/** Removes a repeat transfer by its id. */
class DeleteRepeatTransactionUseCase(private val repository: CardToCardRepository) : UseCase<String, Unit>() {
    override suspend fun invoke(param: String): Flow<Resource<Unit>> = repository.deleteRepeatTransaction(param)
}

/** Saves a repeat transfer's title and icon. */
class PutRepeatTransactionUseCase(private val repository: CardToCardRepository) {
    fun put(param: RequestPutRepeatTransactionDomain): Flow<Resource<Unit?>> = repository.putRepeatTransaction(param)
}

/** The user's repeat transfers. */
class FindRepeatTransActionUseCase(private val repository: CardToCardRepository) :
    UseCase<Unit, ResponseRepeatTransActionListC2CDomain?>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseRepeatTransActionListC2CDomain?>> =
        repository.getRepeatTransAction()
}

/** A card removed from the user's list, by its index. */
class DeleteCardUseCase(private val repository: CardToCardRepository) : UseCase<String, ResponseDeleteCardC2CDomain?>() {
    override suspend fun invoke(param: String): Flow<Resource<ResponseDeleteCardC2CDomain?>> = repository.deleteCard(param)
}
