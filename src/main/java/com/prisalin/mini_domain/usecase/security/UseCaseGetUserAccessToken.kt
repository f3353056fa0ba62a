/*
 * Suspends to read the stored user token and returns a LiveData already holding its access token
 * as a success, with no error branch.
 */
package com.prisalin.mini_domain.usecase.security

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import cv.SessionStore

class UseCaseGetUserAccessToken constructor(private val repository: SessionStore) :
    UseCaseLiveData<Unit, String>() {

    override suspend fun invoke(param: Unit): LiveData<Resource<String>> {
        val token = repository.userTokenSuspend()
        return MutableLiveData(Resource.success(token.accessToken))
    }

}
