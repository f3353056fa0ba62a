/*
 * Filters a card list by a PAN fragment and emits the result once as a success Resource, or emits
 * a NOT_FIND error if filtering throws. An empty fragment passes the list through unchanged.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import usecase.UseCase

import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class UseCaseCardFindInCards :
    UseCase<UseCaseCardFindInCards.Params, ResponseCardsListC2CDomain>() {
    override suspend fun invoke(params: Params): Flow<Resource<ResponseCardsListC2CDomain>> {
        return flow {
            if (params.cardPan.isNotEmpty()) {
                // The match is a case-sensitive substring, e.g. cardPan "34" keeps pan "1234". A
                // null list yields null data. A card with a null pan throws here, and the catch
                // below turns that into an error.
                val cardList = params.responseCardC2CS?.filter {it.pan!!.contains(params.cardPan) }
                emit(
                    Resource.success(
                        ResponseCardsListC2CDomain(cardList)
                    )
                )
            } else {
                emit(
                    Resource.success(
                        ResponseCardsListC2CDomain(params.responseCardC2CS)
                    )
                )
            }
        }.flowOn(Dispatchers.IO)
            .catch {
                emit(
                    Resource.error(
                        ErrorInfoDomain(
                            Throwable(),
                            ErrorTypeDomain.NOT_FIND
                        ),
                        null
                    )
                )
            }
    }

    data class Params(
        val responseCardC2CS: List<ResponseCardItemsC2CDomain>?,
        val cardPan: String
    )
}
