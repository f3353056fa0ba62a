/*
 * Stores a user token through SessionStore on the IO dispatcher and reports the outcome as a
 * one-item Flow of Resource: success carrying Unit, or a DATABASE_ERROR error when saving throws.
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

class UseCaseInsertUserToken constructor(private val tokenRepository: SessionStore):UseCase<UserTokenDomain,Unit>(){
    override suspend fun invoke(param: UserTokenDomain): Flow<Resource<Unit>> = flow {

 tokenRepository.saveUserToken(param)
 // Resource.success carries Unit as its data, whereas UseCaseInsertUser builds its success item
 // with null data.
 emit( Resource.success(Unit))





    }.flowOn(Dispatchers.IO).catch { e -> emit(Resource.error(ErrorInfoDomain(e,ErrorTypeDomain.DATABASE_ERROR,e.message)) )}


}
