/*
 * Same mapping as BanksListResource1Flow1, but through BanksListResource1Emitter2: each upstream
 * list becomes Resource.success; the fetch path uses it when it serves the cache without calling
 * the API.
 */
package com.prisalin.repository.cardToCard

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import kotlinx.coroutines.flow.Flow

class BanksListResource1Flow2(
        private val upstream: Flow<List<ResponseActiveBanksC2CDomain>>,
    ) : Flow<Resource<List<ResponseActiveBanksC2CDomain>>> {
        override suspend fun collect(
            collector: kotlinx.coroutines.flow.FlowCollector<Resource<List<ResponseActiveBanksC2CDomain>>>
        ) {
            upstream.collect(BanksListResource1Emitter2(collector))
        }
    }
