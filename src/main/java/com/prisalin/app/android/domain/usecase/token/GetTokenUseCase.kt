/*
 * Exposes the store's suspending token read as an RxJava Single.
 */
package com.prisalin.app.android.domain.usecase.token

import com.prisalin.app.android.domain.model.UserTokenDomain
import cv.SessionStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/** The session's stored token, read off the main thread. */
class GetTokenUseCase(private val sessionStore: SessionStore) {

    /**
     * fromCallable defers the read until subscription, and subscribeOn runs it on the io pool.
     */
    fun execute(parameter: Unit): Single<UserTokenDomain> =
        Single.fromCallable {
            // runBlocking parks that io thread until the suspend read finishes.
            runBlocking { sessionStore.userTokenSuspend() }.run {
                UserTokenDomain(userId, accessToken, refreshToken, tokenType, expiresIn, lastRefreshTokenTime)
            }
        }.subscribeOn(Schedulers.io())
}
