package usecases

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import cv.CardToCardRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.UseCase

/** The banks that take part in card-to-card; the parameter lets the repository answer from its cache. */
class GetBanksListUseCase(private val repository: CardToCardRepository) : UseCase<Boolean, List<ResponseActiveBanksC2CDomain>>() {
    override suspend fun invoke(param: Boolean): Flow<Resource<List<ResponseActiveBanksC2CDomain>>> =
        repository.getBanksList(param).map { Resource(it.status, it.data?.filterNotNull(), it.error) }
}
