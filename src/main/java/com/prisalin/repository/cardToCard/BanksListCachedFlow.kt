/*
 * Wraps the repository's in-memory bank list as a cold flow that reads banks() on each collection
 * and emits that one snapshot.
 */
package com.prisalin.repository.cardToCard

import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import kotlinx.coroutines.flow.Flow

class BanksListCachedFlow(
        private val repository: CardToCardRepositoryImpl,
    ) {
        fun asFlow(): Flow<List<ResponseActiveBanksC2CDomain>> = kotlinx.coroutines.flow.flow {
            val cached = repository.activeBanksCatch.banks()
            emit(cached)
        }
    }
