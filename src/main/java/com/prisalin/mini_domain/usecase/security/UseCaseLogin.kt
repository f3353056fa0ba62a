/*
 * Logs in with the stored user id in place of a caller-supplied username. On success it replaces
 * the stored session with the returned token. The repository's response is always returned as a
 * LiveData, whether the login succeeded or failed.
 */
package com.prisalin.mini_domain.usecase.security

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.RequestSecurityLoginDomain
import com.prisalin.mini_domain.model.security.ResponseSecurityLoginDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import cv.RepositorySecurity
import cv.SessionStore

class UseCaseLogin constructor(
    private val repository: RepositorySecurity,
    private val tokenRepository: SessionStore
) : UseCaseLiveData<RequestSecurityLoginDomain, ResponseSecurityLoginDomain>() {

    override suspend fun invoke(param: RequestSecurityLoginDomain): LiveData<Resource<ResponseSecurityLoginDomain>> {
        val result: MutableLiveData<Resource<ResponseSecurityLoginDomain>> = MutableLiveData()
        // The username sent to the server is the userId from the current stored token, so the
        // caller supplies only features, password and device.
        val userToken = tokenRepository.userTokenSuspend()
        val response = repository.login(
            RequestSecurityLoginDomain(
                features = param.features,
                password = param.password,
                username = userToken.userId,
                device = param.device
            )
        )
        when {
            (response.status == Resource.Status.SUCCESS) -> {
                // The store is cleared before saving, so afterwards it holds only the new token.
                tokenRepository.deleteAll()
                val tokenData = response.data?.let {
                    // The response's expireIn becomes expiresIn. The save time in milliseconds is
                    // recorded for later refresh decisions.
                    UserTokenDomain(
                        userId = it.userId,
                        accessToken = it.accessToken,
                        refreshToken = it.refreshToken,
                        tokenType = it.tokenType,
                        expiresIn = it.expireIn,
                        lastRefreshTokenTime = System.currentTimeMillis()
                    )
                }
                // If a success carries null data, this throws after the store has already been
                // cleared.
                tokenRepository.saveUserToken(tokenData!!)
                result.value = response
            }
            else -> {
                // On failure the stored session is left untouched.
                result.value = response
            }
        }
        return result
    }

}
