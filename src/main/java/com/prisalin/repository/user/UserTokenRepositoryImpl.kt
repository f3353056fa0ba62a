/*
 * Keeps the signed-in user's session token in an encrypted table through keyStoreWrapper and
 * exposes it as suspend calls and LiveData streams. Reads prefer the encrypted row; if it has no
 * token, a token found in the legacy table is copied into the encrypted table and the legacy row
 * is removed. The LiveData methods first emit a loading resource, then a success or, in the
 * refresh case, an error. Refresh reads the stored refresh token, calls apiSecurity, and saves the
 * response before reporting success.
 */
package com.prisalin.repository.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.ResponseRefreshTokenDomain
import com.prisalin.mini_domain.model.security.UserModelDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.security.RequestRefreshTokenRemote
import cv.SessionStore
import i10.ErrorInfoMapper
import com.prisalin.app.android.data.database.ModelEncryptedUserToken
import dao.TokenDao
import com.prisalin.app.android.data.database.ModelUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mh.KeyStoreWrapper
import api.ApiSecurity
import v00.toRefreshTokenDomain
import v00.toResponseTokenDomain

class UserTokenRepositoryImpl(
    private val userTokenDao: TokenDao,
    private val apiSecurity: ApiSecurity,
    private val keyStoreWrapper: KeyStoreWrapper,
    private val errorHandler: ErrorHandler
) : SessionStore {

    override suspend fun userTokenSuspend(): UserTokenDomain {
        // A row counts only if it holds an access or a refresh token; a row with both null is
        // treated as absent, and the legacy table is checked next.
        val newSchemaToken =
            userTokenDao.getUserToken()?.let { entity ->
                if (entity.accessToken != null || entity.refreshToken != null) entity else null
            }
        if (newSchemaToken != null) {
            return UserTokenDomain(
                userId = keyStoreWrapper.decrypt(newSchemaToken.userId),
                accessToken = keyStoreWrapper.decrypt(newSchemaToken.accessToken ?: ""),
                refreshToken = keyStoreWrapper.decrypt(newSchemaToken.refreshToken ?: ""),
                tokenType = keyStoreWrapper.decrypt(newSchemaToken.tokenType ?: ""),
                expiresIn = newSchemaToken.expiresIn,
                lastRefreshTokenTime = newSchemaToken.lastRefreshTokenTime
            )
        }
        // A token still stored in the legacy table is moved into the encrypted table.
        val oldSchemaToken =
            userTokenDao.getLegacyUserToken()?.let { entity ->
                if (entity.accessToken != null || entity.refreshToken != null) entity else null
            }
        // With no token in either table an empty token is returned, and isUserLoggedIn reports
        // false for its blank access token.
        if (oldSchemaToken == null) {
            return UserTokenDomain(
                userId = "",
                accessToken = "",
                refreshToken = "",
                tokenType = null,
                expiresIn = null,
                lastRefreshTokenTime = null
            )
        }
        // Legacy values are taken as stored, without decrypt; they are encrypted only by the save
        // below.
        val newToken = UserTokenDomain(
            userId = oldSchemaToken.userId,
            accessToken = oldSchemaToken.accessToken ?: "",
            refreshToken = oldSchemaToken.refreshToken ?: "",
            expiresIn = oldSchemaToken.expiresIn,
            tokenType = oldSchemaToken.tokenType,
            lastRefreshTokenTime = null
        )
        saveUserToken(newToken)
        // Runs only after saveUserToken returns, so a failed save leaves the legacy row to be
        // migrated on a later read.
        userTokenDao.deleteLegacyUserToken()
        return newToken
    }

    override suspend fun saveUserToken(domain: UserTokenDomain) {
        // Every save uses id 1, so all tokens are written against the same row.
        val encryptedData = ModelEncryptedUserToken(
            id = 1,
            userId = keyStoreWrapper.encrypt(domain.userId),
            accessToken = keyStoreWrapper.encrypt(domain.accessToken),
            refreshToken = keyStoreWrapper.encrypt(domain.refreshToken),
            tokenType = keyStoreWrapper.encrypt(domain.tokenType ?: ""),
            expiresIn = domain.expiresIn,
            lastRefreshTokenTime = domain.lastRefreshTokenTime
        )
        userTokenDao.insertUserToken(encryptedData)
    }

    override fun isUserLoggedIn(): LiveData<Resource<Boolean>> = liveData {
        emit(Resource.loading(null))
        // Database and keystore work runs on the IO dispatcher; the result is emitted back from
        // the liveData block.
        val isLogin = withContext(Dispatchers.IO) {
            val userToken = userTokenSuspend()
            userToken.accessToken.isNotBlank()
        }
        emit(Resource.success(isLogin))
    }

    override suspend fun userInsert(user: UserModelDomain) {
        withContext(Dispatchers.IO) {
            userTokenDao.insertUser(ModelUser(user.id, user.userIdToken))
        }
    }

    override fun deleteAllLiveData(): LiveData<Resource<Any>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        deleteAll()
        emit(Resource.success(Any()))
    }

    /**
     * Clears both the legacy and the encrypted token; rows written by userInsert are not deleted
     * here.
     */
    override suspend fun deleteAll() {
        userTokenDao.deleteLegacyUserToken()
        userTokenDao.deleteUserToken()
    }

    override fun refreshAndSaveToken(): LiveData<Resource<ResponseRefreshTokenDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            withContext(Dispatchers.IO) {
                // If no token is stored, this is the empty string from the fallback in
                // userTokenSuspend.
                val refreshToken = userTokenSuspend().refreshToken
                apiSecurity.refreshToken(
                    RequestRefreshTokenRemote(refreshToken)
                ).run {
                    // The new token is stored before success is emitted, so observers never see
                    // success for a token that was not saved.
                    saveUserToken(this.toResponseTokenDomain().toRefreshTokenDomain())
                    emit(Resource.success(this.toResponseTokenDomain()))
                }
            }
        } catch (ex: Throwable) {
            val errorInfo = ErrorInfoMapper.mapToErrorInfo(
                errorHandler.handle(ex, true)
            )
            emit(Resource.error(errorInfo, null))
        }
    }

}
