/*
 * Collector adapter that behaves like BanksListResource1Emitter1: each plain bank list it receives
 * goes to the wrapped collector as Resource.success; BanksListResource1Flow2 collects through it.
 */
package com.prisalin.repository.cardToCard

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import kotlinx.coroutines.flow.FlowCollector

class BanksListResource1Emitter2(
        private val collector: kotlinx.coroutines.flow.FlowCollector<Resource<List<ResponseActiveBanksC2CDomain>>>,
    ) : FlowCollector<List<ResponseActiveBanksC2CDomain>> {
        override suspend fun emit(value: List<ResponseActiveBanksC2CDomain>) {
            collector.emit(Resource.success(value))
        }
    }
