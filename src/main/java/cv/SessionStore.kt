/*
 * The store mixes suspend calls (reading and saving the token, inserting the user, deleting all)
 * with LiveData calls (login state, deleting all, refreshing the token). Deletion exists in both
 * forms, so a coroutine can await deleteAll while a screen observes deleteAllLiveData.
 */
package cv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.ResponseRefreshTokenDomain
import com.prisalin.mini_domain.model.security.UserModelDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain

/** The signed-in user's session: the stored token and user, kept by UserTokenRepositoryImpl. */
interface SessionStore {
    suspend fun userTokenSuspend(): UserTokenDomain
    suspend fun saveUserToken(domain: UserTokenDomain)
    fun isUserLoggedIn(): LiveData<Resource<Boolean>>
    suspend fun userInsert(user: UserModelDomain)
    fun deleteAllLiveData(): LiveData<Resource<Any>>
    suspend fun deleteAll()
    fun refreshAndSaveToken(): LiveData<Resource<ResponseRefreshTokenDomain>>
}
