/*
 * Wraps four profile calls on ProfileApi as cold flows that emit a loading state, then either a
 * success carrying the mapped response or an error built through errorHandler and ErrorInfoMapper.
 * flowOn moves each request and mapping onto Dispatchers.IO, so callers can collect from the main
 * thread. Nothing is sent until a flow is collected, and every new collection repeats the request.
 */
package com.prisalin.repository.profile

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.profile.RequestUserProfileUpdateDomain
import com.prisalin.mini_domain.model.user.RequestImageProfileUpdateDomain
import com.prisalin.mini_domain.model.user.ResponseUpdateImageProfileDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.remote.ErrorHandler
import cv.ProfileRemoteRepository
import i10.ErrorInfoMapper
import jz.ProfileApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import r00.toRequestBodyUpdateUserInfo
import r00.toRequestUpdateImageProfileRemote
import r00.toResponseUpdateImageProfileDomain
import r00.toResponseUserProfileDomain

class RepositoryProfileImpl(
    private val api: ProfileApi,
    private val errorHandler: ErrorHandler
) : ProfileRemoteRepository {

    override fun updateProfile(params: RequestUserProfileUpdateDomain): Flow<Resource<ResponseUserProfileDomain>> =
        flow {
            // Loading is emitted before the call, so a failing request reaches the collector as
            // loading followed by error.
            emit(Resource.loading())
            val data = api.updateProfile(
                toRequestBodyUpdateUserInfo(params)
            )
            // Mapping runs inside the flow body, so an exception from the mapper is also turned
            // into an error emission.
            val result = toResponseUserProfileDomain(data)
            emit(Resource.success(result))
        }.catch {
            // catch handles only exceptions thrown upstream of it, not ones thrown by the
            // collector. The error carries null data, so nothing earlier is kept.
            val error = errorHandler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(error), null))
        }.flowOn(Dispatchers.IO)

    override fun deleteImageProfile(fieldId: String): Flow<Resource<Any>> =
        flow {
            emit(Resource.loading())
            val data = api.deleteImageProfile(
                fieldId
            )
            // The raw API result is emitted without mapping, which is why this flow is typed
            // Resource<Any>.
            emit(Resource.success(data))
        }.catch {
            val error = errorHandler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(error), null))
        }.flowOn(Dispatchers.IO)

    override fun updateImageProfile(params: RequestImageProfileUpdateDomain): Flow<Resource<ResponseUpdateImageProfileDomain>> =
        flow {
            emit(Resource.loading())
            val data = api.updateImageProfile(
                toRequestUpdateImageProfileRemote(params)
            )
            val result = toResponseUpdateImageProfileDomain(data)
            emit(Resource.success(result))
        }.catch {
            val error = errorHandler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(error), null))
        }.flowOn(Dispatchers.IO)

    /**
     * Same loading, success and error sequence as updateProfile, with the same mapper but no
     * request body.
     */
    override fun getProfileData(): Flow<Resource<ResponseUserProfileDomain>> =
        flow {
            emit(Resource.loading())
            val data = api.getProfile()
            val result = toResponseUserProfileDomain(data)
            emit(Resource.success(result))
        }.catch {
            val error = errorHandler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(error), null))
        }.flowOn(Dispatchers.IO)
}
