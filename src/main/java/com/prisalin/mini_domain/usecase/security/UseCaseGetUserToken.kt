/*
 * Reads the current user token from the session store on the IO dispatcher and emits it once as a
 * successful Resource whose data may be null.
 */
package com.prisalin.mini_domain.usecase.security

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.UserTokenDomain
import cv.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseCaseGetUserToken(private val repository: SessionStore) :
    UseCaseLiveData<Unit, UserTokenDomain?>() {

    override suspend fun invoke2(param: Unit): LiveData<Resource<UserTokenDomain?>> = liveData {
        // Emits only after the read finishes, and only a success Resource, never a loading or
        // error one.
        emit(withContext(Dispatchers.IO) {
            Resource.success(repository.userTokenSuspend())
        })
    }

}
