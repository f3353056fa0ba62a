/*
 * Exposes the card-to-card config and the active bank list as one stream. The repository's two
 * flows are combined, and each pair is wrapped as a successful Resource.
 */
package com.prisalin.mini_domain.usecase.card2card

import app.domain.repository.card2card.Card2CardRepository
import usecase.UseCase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardActiveBanksAndConfigDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class UseCaseCardToCardConfigAndGetActiveBanks(private val repository: Card2CardRepository) : UseCase<Unit, ResponseCardToCardActiveBanksAndConfigDomain>() {
    /**
     * combine emits only after both flows have emitted once. After that it emits whenever either
     * flow changes, pairing the new value with the other flow's latest one.
     */
    override suspend fun invoke(params: Unit): Flow<Resource<ResponseCardToCardActiveBanksAndConfigDomain>> =
        repository.getConfig().combine(repository.getActiveBanks()) { config, activeBanks ->
            Resource.success(ResponseCardToCardActiveBanksAndConfigDomain(config, activeBanks))
        }
}
