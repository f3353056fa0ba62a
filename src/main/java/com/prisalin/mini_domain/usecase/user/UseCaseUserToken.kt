/*
 * Gives callers the stored user token as LiveData through the use-case base class, and takes no
 * real input.
 */
package com.prisalin.mini_domain.usecase.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.mini_domain.model.Resource
import bv.UseCaseLiveData
import app.common.domain.repository.UserTokenRepository

class UseCaseUserToken(private val userTokenRepository: UserTokenRepository) : UseCaseLiveData<Unit, String>() {
    /**
     * Every call returns a new MutableLiveData that already holds the token, wrapped as SUCCESS,
     * so observers get it as soon as they attach.
     */
    override suspend fun invoke(input: Unit): LiveData<Resource<String>> = MutableLiveData(Resource(Resource.Status.SUCCESS, userTokenRepository.getUserToken(), null))

}
