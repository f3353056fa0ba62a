/*
 * Exposes the SMS-sending and activation login API calls as flows of Resource states. Each call
 * maps the domain request to its remote form, emits loading, then emits success with the mapped
 * result, running the network work on the IO dispatcher. Any upstream exception becomes an error
 * Resource with no data, built through the error handler and ErrorInfoMapper.
 */
package com.prisalin.repository.login

import api.ApiLogin
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.activate.ResponseActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.login.ResponseSendSmsDomain
import com.prisalin.remote.ErrorHandler
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mapper.ActivationMapper
import mapper.SendSmsMapper
import cv.RepositoryLogin

class RepositoryLoginImpl(
     private val apiLogin: ApiLogin,
    private val errorHandler: ErrorHandler
    ) : RepositoryLogin {

    override fun sendSMS(requestSendSmsDomain: RequestSendSmsDomain): Flow<Resource<ResponseSendSmsDomain>> = flow {
        // Loading is emitted before the call, so a failure yields loading followed by error.
        emit(Resource.loading())
        val result = apiLogin.sendSms(
            requestSendSms = SendSmsMapper.toRemote(requestSendSmsDomain))
        emit(Resource.success(SendSmsMapper.toDomain(result)))
    }
        .flowOn(Dispatchers.IO)
        .catch { error ->
            val errorInfo = errorHandler.handle(throwable = error, isFromServer = true)
            // Because catch comes after flowOn, it runs in the collector's context and sees
            // exceptions from the IO work, including mapper failures.
            val errorDomain = ErrorInfoMapper.map(errorInfo)
            emit(Resource.error(errorDomain, null))
        }

    override fun activate(requestActivationDomain: RequestActivationDomain): Flow<Resource<ResponseActivationDomain>>  = flow {
        emit(Resource.loading())
        val result = apiLogin.activate(
            requestActivation = ActivationMapper.toRemote(requestActivationDomain))
        // Unlike sendSMS, the domain response is also built from the request's userIdToken.
        emit(Resource.success(ActivationMapper.toDomain(result,requestActivationDomain.userIdToken)))
    }
        .flowOn(Dispatchers.IO)
        .catch { error ->
            val errorInfo = errorHandler.handle(throwable = error, isFromServer = true)
            val errorDomain = ErrorInfoMapper.map(errorInfo)
            emit(Resource.error(errorDomain, null))
        }

}
