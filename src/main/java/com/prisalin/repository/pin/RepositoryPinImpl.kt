/*
 * Wraps each PIN endpoint of ApiPin as a cold Flow of Resource states: loading first, then either
 * success with a mapped result or error. Domain requests go through PinMapper before the call, and
 * feature responses come back through ProtectedFeaturesMapper. flowOn moves the network work
 * upstream onto Dispatchers.IO, while catch, placed after it, emits the error in the collector's
 * context. Only OTP verification has a side effect beyond the call: it replaces the stored session
 * token before reporting success. Nothing runs until a flow is collected.
 */
package com.prisalin.repository.pin

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.pin.otp.RequestPinOtpDomain
import com.prisalin.mini_domain.model.pin.otp.RequestVerifyPinOtpDomain
import com.prisalin.mini_domain.model.pin.settings.RequestSetProtectedFeaturesDomain
import com.prisalin.mini_domain.model.pin.update.RequestUpdatePinDomain
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.pin.otp.ResponseVerifyPinOtpRemote
import cv.RepositoryPin
import cv.SessionStore
import api.ApiPin
import i10.toUiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import q00.PinMapper
import w00.ProtectedFeaturesMapper

class RepositoryPinImpl(
    private val apiPin: ApiPin,
    private val tokenRepository: SessionStore,
    private val errorHandler: ErrorHandler,
) : RepositoryPin {

    /**
     * Loading is emitted before the call, so a failing request reaches the collector as loading
     * followed by error, never as a lone error.
     */
    override fun getPinProtectedFeatures(): Flow<Resource<ResponseProtectedFeaturesDomain>> = flow {
        emit(Resource.loading())
        val response = apiPin.getPinProtectedFeatures()
        emit(Resource.success(ProtectedFeaturesMapper.map(response)))

    }.flowOn(Dispatchers.IO).catch {
       // Any throwable from the upstream block is passed to errorHandler, including mapping
       // failures as well as network ones, and then converted with toUiError; the error carries
       // null data.
       val error=errorHandler.handle(it, true)
        emit(Resource.error(error.toUiError(),null))
    }

    override fun updatePin(requestUpdatePinDomain: RequestUpdatePinDomain):
            Flow<Resource<Unit>> = flow {
        emit(Resource.loading())
        val result = PinMapper.toUpdatePinRemote(requestUpdatePinDomain)
        // The call's return value is not used, so success means only that updatePin finished
        // without throwing.
        apiPin.updatePin(body = result)
        emit(Resource.success(Unit))
    }.flowOn(Dispatchers.IO).catch {
        val error=errorHandler.handle(it, true)
        emit(Resource.error(error.toUiError(),null))
    }

    override fun verifyPinOtp(verifyPinOtpDomain: RequestVerifyPinOtpDomain): Flow<Resource<Unit>> =
        flow {
            emit(Resource.loading())
            val result = PinMapper.toVerifyPinOtpRemote(verifyPinOtpDomain)
            val responseVerifyOtpRemote = apiPin.verifyPinOtp(body = result)
            // Success is emitted only after the token is stored, so if storing fails the flow ends
            // in error even though the server already accepted the OTP.
            insertToken(responseVerifyOtpRemote)
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch {
            val error=errorHandler.handle(it, true)
            emit(Resource.error(error.toUiError(),null))
        }

    override fun deletePin(): Flow<Resource<Unit>> = flow {
        emit(Resource.loading())
        // deletePin takes no request body, so no PinMapper step is needed before the call.
        apiPin.deletePin()
        emit(Resource.success(Unit))
    }.flowOn(Dispatchers.IO).catch {
        val error=errorHandler.handle(it, true)
        emit(Resource.error(error.toUiError(),null))
    }

    override fun requestPinOtp(requestPinOtpDomain: RequestPinOtpDomain): Flow<Resource<Unit>> =
        flow {
            emit(Resource.loading())
            val result = PinMapper.toRequestPinOtpRemote(requestPinOtpDomain)
            apiPin.requestPinOtp(body = result)
            emit(Resource.success(Unit))
        }.flowOn(Dispatchers.IO).catch {
            val error=errorHandler.handle(it, true)
            emit(Resource.error(error.toUiError(),null))
        }

    override fun setPinProtectedFeaturesStatus(requestSetProtectedFeaturesDomain: RequestSetProtectedFeaturesDomain):
            Flow<Resource<ResponseProtectedFeaturesDomain>> = flow {
        emit(Resource.loading())
        val result =
            PinMapper.toSetProtectedFeaturesRemote(requestSetProtectedFeaturesDomain)
        // The response is mapped the same way as in getPinProtectedFeatures, so the caller
        // receives the feature state returned by this call.
        val response = apiPin.setPinProtectedFeaturesStatus(body = result)
        emit(Resource.success(ProtectedFeaturesMapper.map(response)))
    }.flowOn(Dispatchers.IO)
        .catch {
            val error=errorHandler.handle(it, true)
            emit(Resource.error(error.toUiError(),null))
        }

    // Replaces the stored token with the one returned by the OTP verification.
    private suspend fun insertToken(responseVerifyPinOtpRemote: ResponseVerifyPinOtpRemote): Boolean {
        // Clearing first means that if saveUserToken throws, no token remains stored, rather than the
        // previous one.
        tokenRepository.deleteAll()
        // The response reaches the domain token in two steps: first into the remote token model,
        // then into the domain model that saveUserToken takes.
        tokenRepository.saveUserToken(
            PinMapper.toUserTokenDomain(
                PinMapper.toUserTokenRemote(
                    responseVerifyPinOtpRemote
                )
            )
        )
        return true
    }
}
