/*
 * Wraps the two token-revocation API calls in cold flows that report progress as Resource values:
 * each collection emits loading, then the mapped success result, or an error built by ErrorHandler
 * if anything upstream throws. The API calls and mapping run on the IO dispatcher, while error
 * emission happens in the collector's context.
 */
package com.prisalin.repository.tokenRevocation

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.tokenRevocation.RequestRevokeDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseGetClientsDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseRevokeDomain
import com.prisalin.remote.ErrorHandler
import cv.RepositoryTokenRevocation
import i10.toErrorInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import b10.toGetClientsDomain
import b10.toRemote
import b10.toRevokeDomain
import rz.ApiTokenRevocation

class RepositoryTokenRevocationImpl(
    private val apiTokenRevocation: ApiTokenRevocation,
    private val errorHandler: ErrorHandler
) : RepositoryTokenRevocation {
    override fun getClients(currentDeviceId: String): Flow<Resource<ResponseGetClientsDomain>> {
        return flow {
            // Loading is emitted before the API call, so collectors see it before either the
            // success or the error value.
            emit(Resource.loading())
            emit(Resource.success(apiTokenRevocation.getClients().toGetClientsDomain(currentDeviceId)))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(errorHandler.handle(it, true).toErrorInfo(), null))
        }
    }

    override fun revoke(requestRevokeDomain: RequestRevokeDomain): Flow<Resource<ResponseRevokeDomain>> {
        return flow {
            emit(Resource.loading())
            emit(
                Resource.success(
                    data = apiTokenRevocation.revoke(requestRevokeDomain.toRemote()).toRevokeDomain(requestRevokeDomain.position)
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(errorHandler.handle(it, true).toErrorInfo(), null))
        }
    }
}
