package auth

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource

/**
 * The session's state after the server refused it: SUCCESS once the stored session is cleared
 * (mainActivityModule: the logout's uw.LogoutCleaner does that).
 */
fun interface AuthRepository {
    fun getAuthStatus(param: Unit): LiveData<Resource<Any>>
}
