/*
 * Adapts a collector of Resource-wrapped bank lists into a collector of plain lists, wrapping each
 * received list in Resource.success before passing it downstream.
 */
package com.prisalin.repository.cardToCard

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain

class BanksListResource1Emitter1(
        private val collector: kotlinx.coroutines.flow.FlowCollector<Resource<List<ResponseActiveBanksC2CDomain>>>,
    ) : kotlinx.coroutines.flow.FlowCollector<List<ResponseActiveBanksC2CDomain>> {
        override suspend fun emit(value: List<ResponseActiveBanksC2CDomain>) {
            collector.emit(Resource.success(value))
        }
    }
