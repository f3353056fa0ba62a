/*
 * Wraps the settings API calls so callers receive a stream of Resource states: loading first, then
 * either the mapped domain model on success or a mapped error. Some operations use a liveData
 * builder, which starts its block once the LiveData gets an active observer. Others return a cold
 * Flow that repeats the request on every collection. In the methods that call the API, failures
 * pass through the injected ErrorHandler with the flag true, and ErrorInfoMapper converts the
 * handler's result, so error resources carry no data.
 */
package com.prisalin.repository.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.settings.logout.RequestLogoutDomain
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import com.prisalin.mini_domain.model.settings.version.ResponseApiVersionsDomain
import com.prisalin.remote.ErrorHandler

import cv.HttpClientProvider

import i10.ErrorInfoMapper

import j00.HomeAppFeaturesMapper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import nz.SettingsApi

import w00.ApiVersionsMapper
import w00.ProtectedFeaturesMapper
import w00.RequestLogoutMapper

class SettingsRepositoryImpl(private val apiSettings: SettingsApi, private val handler: ErrorHandler) :
    HttpClientProvider {

    override fun getPinProtectedFeatures(): LiveData<Resource<ResponseProtectedFeaturesDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            // Mapping happens inside the try, so a failure in ProtectedFeaturesMapper is reported
            // as an error resource, just like a network failure.
            val response = apiSettings.getPinProtectedFeatures().run {
                ProtectedFeaturesMapper.map(this)
            }
            emit(Resource.success(response))
        } catch (ex: Throwable) {
            emit(Resource.error(handler.handle(ex, true).run {
                ErrorInfoMapper.map(this)
            }, null))
        }
    }

    override fun activeUserPaymentLink(): LiveData<Resource<String>> =
        liveData {
            emit(Resource.loading(null))
            try {
                emit(Resource.success(apiSettings.activateUserPaymentLink().run {
                    // A null username becomes an empty string, so a success here always carries a
                    // non-null String.
                    username ?: ""
                }))
            } catch (ex: Throwable) {
                emit(Resource.error(handler.handle(ex, true).run {
                    ErrorInfoMapper.map(this)
                }, null))
            }
        }

    /**
     * Unlike getSettingsDynamicItems, this flow has no flowOn, so the request runs on whatever
     * dispatcher collects it.
     */
    override fun getVersions(): Flow<Resource<ResponseApiVersionsDomain>> = flow {
        emit(Resource.loading(null))
        try {
            val response = apiSettings.getVersions().run { ApiVersionsMapper.map(this) }
            emit(Resource.success(response))
        } catch (ex: Throwable) {
            emit(Resource.error(handler.handle(ex, true).run {
                ErrorInfoMapper.map(this)
            }, null))
        }
    }


    override fun updateItemsBadge(id: String): Flow<Resource<Any>> = flow {
        emit(Resource.loading(null))
        emit(Resource.success("Any"))
    }.flowOn(Dispatchers.IO)


    override fun logoutUser(requestLogout: RequestLogoutDomain): LiveData<Resource<Any>> = liveData {
        emit(Resource.loading(null))
        try {
            // Building the request sits inside the try, so a mapper failure also becomes an error
            // resource and the logout call is never made.
            val request = requestLogout.run {
                RequestLogoutMapper.map(requestLogout)
            }
            val response = apiSettings.logout(request)
            // The raw API response is emitted without mapping, which the Resource<Any> return type
            // allows.
            emit(Resource.success(response))
        } catch (ex: Throwable) {
            emit(Resource.error(handler.handle(ex, true).run {
                ErrorInfoMapper.map(this)
            }, null))
        }

    }


    override fun getSettingsDynamicItems(): Flow<Resource<ResponseHomeAppFeaturesDomain>> =
        flow {
            emit(Resource.loading())
            emit(Resource.success(apiSettings.getHomeAppFeatures().run {
                HomeAppFeaturesMapper.map(this)
            }))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(handler.handle(it, true).run {
                ErrorInfoMapper.map(this)
            }, null))
        }

}
