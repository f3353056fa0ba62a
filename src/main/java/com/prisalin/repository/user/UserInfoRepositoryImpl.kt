/*
 * Wraps calls on the injected user API into streams of Resource states for callers to observe.
 * Most methods emit loading first, then either success with the response mapped to a domain model,
 * or error built by passing the throwable through the error handler and then ErrorInfoMapper. The
 * profile-info method returns a cold Flow run on the IO dispatcher, and the others return LiveData
 * builders with try/catch inside.
 */
package com.prisalin.repository.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.RequestTacDomain
import com.prisalin.mini_domain.model.user.RequestUpdateUserDetailDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import com.prisalin.mini_domain.model.user.ResponseTacDomain
import com.prisalin.mini_domain.model.user.ResponseUpdateStateDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.remote.ErrorHandler

import cv.UserInfoRepository

import mapper.UserProfileMapper as GetUserProfileMapper

import h10.DeviceMapper
import h10.UpdateStateMapper
import h10.UserProfileMapper

import i10.ErrorInfoMapper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import wz.UserApi

class UserInfoRepositoryImpl(
    private val apiUser: UserApi,
    private val errorHandler: ErrorHandler
) : UserInfoRepository {

    /**
     * The catch sits after flowOn, so it sees exceptions from the API call and the mapper running
     * upstream on IO, and emits the error state in the collector's context.
     */
    override fun fetchUserProfileInfo(): Flow<Resource<ResponseGetUserProfileDomain>> {
        return flow {
            emit(Resource.loading())
            val result = GetUserProfileMapper.toDomain(apiUser.fetchUserProfile())

            emit(Resource.success(data = result))
        }.flowOn(Dispatchers.IO)
            .catch {
                // Named arguments here; the LiveData methods pass the mapped error first and null
                // data second, positionally.
                emit(Resource.error(data = null, error = ErrorInfoMapper.map(errorHandler.handle(it, isFromServer = true))))
            }
    }

    /**
     * The builder block runs once the LiveData gets an active observer, and DeviceMapper converts
     * both the request and the response.
     */
    override fun getTac(param: RequestTacDomain): LiveData<Resource<ResponseTacDomain>> {
        return liveData {
            emit(Resource.loading(null))
            try {
                val remoteResult = apiUser.getTac(DeviceMapper.mapTacRequest(param))
                emit(Resource.success(DeviceMapper.mapTacResponse(remoteResult)))
            } catch (e: Throwable) {
                emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(e, true)), null))
            }
        }
    }

    /**
     * This calls the same endpoint as fetchUserProfileInfo but maps it with a different mapper
     * into a different domain type.
     */
    override fun getUserProfile(): LiveData<Resource<ResponseUserProfileDomain>> {
        return liveData {
            emit(Resource.loading(null))
            try {
                val remoteResult = apiUser.fetchUserProfile()
                emit(Resource.success(UserProfileMapper.map(remoteResult)))
            } catch (e: Throwable) {
                emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(e, true)), null))
            }
        }
    }

    /**
     * The force and optional variants differ only in the endpoint they call, and both map through
     * UpdateStateMapper.
     */
    override fun getForceUpdateState(): LiveData<Resource<ResponseUpdateStateDomain>> {
        return liveData {
            emit(Resource.loading(null))
            try {
                val remoteResult = apiUser.getForceUpdate()
                emit(Resource.success(UpdateStateMapper.map(remoteResult)))
            } catch (e: Throwable) {
                emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(e, true)), null))
            }
        }
    }

    override fun getOptionalUpdateState(): LiveData<Resource<ResponseUpdateStateDomain>> {
        return liveData {
            emit(Resource.loading(null))
            try {
                val remoteResult = apiUser.getOptionalUpdate()
                emit(Resource.success(UpdateStateMapper.map(remoteResult)))
            } catch (e: Throwable) {
                emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(e, true)), null))
            }
        }
    }

    override fun updateUserProfileInfo(param: RequestUpdateUserDetailDomain): Flow<Resource<Any>> {
        return flow {
            // Both emissions run on the IO dispatcher set by flowOn below, with loading always
            // reaching the collector first.
            emit(Resource.loading(null))

            emit(Resource.success("Any"))
        }.flowOn(Dispatchers.IO)
    }
}
