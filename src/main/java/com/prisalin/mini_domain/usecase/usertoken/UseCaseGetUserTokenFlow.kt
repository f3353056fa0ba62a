/*
 * Reads the stored user token from SessionStore on the IO dispatcher and returns it as a one-item
 * Flow: SUCCESS with the token, or, if reading throws, an error tagged DATABASE_ERROR.
 */
package com.prisalin.mini_domain.usecase.usertoken

import usecase.UseCase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.UserTokenDomain
import cv.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class UseCaseGetUserTokenFlow constructor(
    private val sessionStore: SessionStore
) : UseCase<Unit, UserTokenDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<UserTokenDomain>> =
        flow {


            // This block runs on IO because the flowOn below shifts this upstream code. The catch
            // comes after flowOn, so it only sees exceptions thrown here and not those thrown by
            // the collector.
            val domain = sessionStore.userTokenSuspend()
            emit(Resource(status = Resource.Status.SUCCESS, data =domain, null))
        }.flowOn(Dispatchers.IO).catch { e -> emit(Resource.error(ErrorInfoDomain(e, ErrorTypeDomain.DATABASE_ERROR, e.message))) }


}
