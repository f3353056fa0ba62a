/*
 * Replaces whatever the session store holds with one new login token. The suspend store calls run
 * inside a Completable on an IO thread.
 */
package qj

import com.prisalin.app.android.domain.model.UserTokenDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain as StoredToken
import cv.SessionStore
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking

/** Keeps a new login's tokens as the session's only token. */
class StoreUseCase(private val sessionStore: SessionStore) {

    fun execute(parameter: UserTokenDomain): Completable =
        Completable.fromAction {
            // runBlocking bridges the suspend calls into the Completable's action.
            // subscribeOn(Schedulers.io()) keeps the blocking off the subscriber's thread.
            runBlocking {
                // The store is cleared first so the saved token is left as the only one. An
                // exception from either call ends the Completable with an error.
                sessionStore.deleteAll()
                sessionStore.saveUserToken(parameter.run {
                    StoredToken(userId, accessToken, refreshToken, tokenType, expiresIn, lastRefreshTokenTime)
                })
            }
        }.subscribeOn(Schedulers.io())
}
