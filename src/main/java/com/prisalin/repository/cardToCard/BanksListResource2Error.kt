/*
 * Turns a failure into an error resource. It reads the current cached bank list and passes the
 * throwable to ErrorHandler. It converts the result with the aliased map extension, then emits
 * Resource.error carrying that cached list, which may be empty.
 */
package com.prisalin.repository.cardToCard

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.remote.ErrorHandler
import i10.map as mapErrorInfoFromRemote
import kotlinx.coroutines.flow.first

class BanksListResource2Error(
        private val handler: ErrorHandler,
        private val repository: CardToCardRepositoryImpl,
    ) {
        suspend fun handle(
            collector: kotlinx.coroutines.flow.FlowCollector<Resource<List<ResponseActiveBanksC2CDomain>>>,
            cause: Throwable
        ) {
            val cached = BanksListCachedFlow(repository = repository).asFlow().first()
            val err = handler.handle(cause, true)
            collector.emit(Resource.error(err.mapErrorInfoFromRemote(), cached))
        }
    }
