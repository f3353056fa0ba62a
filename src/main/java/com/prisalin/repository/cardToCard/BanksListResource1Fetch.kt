/*
 * Builds the bank-list loading flow. When the cached list is non-empty and no refresh is forced,
 * it emits that cache as success. Otherwise it emits loading with the current cache, fetches from
 * the API, refills the cache and emits it as success.
 */
package com.prisalin.repository.cardToCard

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import mapper.toDomain

class BanksListResource1Fetch(
        private val repository: CardToCardRepositoryImpl,
        private val forceRefresh: Boolean,
    ) {
        fun load(): Flow<Resource<List<ResponseActiveBanksC2CDomain>>> = kotlinx.coroutines.flow.flow {
            val cached = BanksListCachedFlow(repository = repository).asFlow().first()

            // Serve the cache unless it is empty or a refresh is forced
            if (repository.activeBanksCatch.banks().isNotEmpty() && !forceRefresh) {
                emitAll(BanksListResource1Flow2(BanksListCachedFlow(repository = repository).asFlow()))
                return@flow
            }

            // Loading carries the snapshot taken before the fetch, which may be an empty list.
            emit(Resource.loading(cached))

            val response = repository.apiCardToCard.fetchBanks()
            // The cache is cleared first and then refilled from the mapped response; maxTimeout is
            // stored as a string.
            repository.activeBanksCatch.clear()
            repository.activeBanksCatch.setBanks(
                response.banks.map {
                    with(it) { toDomain() }
                }
            )
            repository.activeBanksCatch.setMaxTimeout(response.maxTimeout.toString())
            emitAll(BanksListResource1Flow1(BanksListCachedFlow(repository = repository).asFlow()))
        }
    }
