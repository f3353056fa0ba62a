/*
 * Flow that turns each list from its upstream bank-list flow into Resource.success by collecting
 * it through BanksListResource1Emitter1; the fetch path uses it after refreshing the cache.
 */
package com.prisalin.repository.cardToCard

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import kotlinx.coroutines.flow.Flow

class BanksListResource1Flow1(
        private val upstream: Flow<List<ResponseActiveBanksC2CDomain>>,
    ) : Flow<Resource<List<ResponseActiveBanksC2CDomain>>> {
        override suspend fun collect(
            collector: kotlinx.coroutines.flow.FlowCollector<Resource<List<ResponseActiveBanksC2CDomain>>>
        ) {
            upstream.collect(BanksListResource1Emitter1(collector))
        }
    }
