/*
 * Saves a user through SessionStore on the IO dispatcher and reports the outcome as a one-item
 * Flow of Resource: SUCCESS with no data, or a DATABASE_ERROR error if the insert throws.
 */
package com.prisalin.mini_domain.usecase.usertoken

import usecase.UseCase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.UserModelDomain
import cv.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class UseCaseInsertUser constructor(private val tokenRepository: SessionStore):UseCase<UserModelDomain,Unit>(){
    override suspend fun invoke(param: UserModelDomain): Flow<Resource<Unit>> = flow {

          tokenRepository.userInsert(param)
        // This is emitted only after userInsert returns, so a SUCCESS item means the call finished
        // without throwing.
        emit(Resource(status = Resource.Status.SUCCESS, data = null, null))


    }.flowOn(Dispatchers.IO).catch { e -> emit(Resource.error(ErrorInfoDomain(e,ErrorTypeDomain.DATABASE_ERROR,e.message)) ) }


}
