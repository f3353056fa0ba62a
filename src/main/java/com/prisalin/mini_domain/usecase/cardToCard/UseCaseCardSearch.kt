/*
 * Keeps the cards whose bank name, alias, PAN or owner name contains the search text and emits the
 * result once as a success Resource. Any exception becomes a NOT_FIND error.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import usecase.UseCase

import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class UseCaseCardSearch : UseCase<UseCaseCardSearch.Params, List<ResponseCardItemsC2CDomain>?>() {

    data class Params(val cardList: List<ResponseCardItemsC2CDomain>?, val searchLetter: String)

    override suspend fun invoke(params: Params): Flow<Resource<List<ResponseCardItemsC2CDomain>?>> {
        return flow {
            val cardList =
                params.cardList?.filter {
                    // The match is case-sensitive, and null fields count as no match. An empty
                    // searchLetter keeps every card with at least one non-null field. A null list
                    // emits success with null data.
                    it.bankName?.contains(params.searchLetter) == true ||
                            it.alias?.contains(params.searchLetter) == true ||
                            it.pan?.contains(params.searchLetter) == true ||
                            it.ownerName?.contains(params.searchLetter) == true
                }
            emit(
                Resource.success(
                    data = cardList
                )
            )
        }.catch {
            emit(
                Resource.error(
                    error = ErrorInfoDomain(
                        it,
                        ErrorTypeDomain.NOT_FIND
                    )
                )
            )
        }.flowOn(Dispatchers.IO)
    }
}
