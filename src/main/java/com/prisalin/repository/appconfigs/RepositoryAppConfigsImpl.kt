/*
 * Turns the force-update state from the app-configs datasource into a cold flow of Resource
 * values. Each collection emits loading, then either success with the domain-mapped response or,
 * if the fetch or the mapping throws, an error built from the error handler's result.
 */
package com.prisalin.repository.appconfigs

import datasource.AppConfigsDatasource
import repository.SplashRepository
import entity.ForceUpdateResponse
import mapper.toDomain
import errormapper.toDomainError
import com.prisalin.domain.entities.base.Resource
import com.prisalin.remote.ErrorHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RepositoryAppConfigsImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val datasourceAppConfigs: AppConfigsDatasource,
    private val errorHandler: ErrorHandler,
) : SplashRepository {
    override suspend fun getForceUpdateState(): Flow<Resource<ForceUpdateResponse>> = flow {
        emit(Resource.loading())
        val forceUpdateState = datasourceAppConfigs.getForceUpdateState()
        val forceUpdateMapped = forceUpdateState.toDomain()
        emit(Resource.success(forceUpdateMapped))
    }.flowOn(ioDispatcher).catch { throwable ->
        val error = errorHandler.handle(throwable, true)
        emit(Resource.error(toDomainError(error)))
    }
}
