/*
 * Sends a tac-accept request as a cold Flow of Resource states: loading first, then success once
 * the API call returns, or one error built by ErrorHandler if anything upstream throws.
 */
package com.prisalin.repository.tac

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.tac.RequestTacAcceptDomain
import com.prisalin.remote.ErrorHandler
import cv.TacAcceptRepository
import i10.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import pz.ApiTac
import z00.TacAcceptMapper

class RepositoryTacAcceptImpl(
    private val apiTac: ApiTac,
    private val errorHandler: ErrorHandler
) :
    TacAcceptRepository {
    override fun tacAccept(param: RequestTacAcceptDomain): Flow<Resource<Unit>> =
        flow<Resource<Unit>> {
            emit(Resource.loading())
            // The call's return value is discarded, and reaching the next line without an
            // exception is what counts as success.
            apiTac.tacAccept(TacAcceptMapper.toRemote(param))
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(errorHandler.handle(it, true).map(), null))
        }
}
