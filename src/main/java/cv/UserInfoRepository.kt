/*
 * Two calls return a Flow (fetching and updating the profile info) and four return LiveData. The
 * two profile reads answer with different types: fetchUserProfileInfo with
 * ResponseGetUserProfileDomain, and getUserProfile with ResponseUserProfileDomain, which
 * ProfileRemoteRepository also returns. The force and optional update states share one response
 * type.
 */
package cv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.RequestTacDomain
import com.prisalin.mini_domain.model.user.RequestUpdateUserDetailDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import com.prisalin.mini_domain.model.user.ResponseTacDomain
import com.prisalin.mini_domain.model.user.ResponseUpdateStateDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import kotlinx.coroutines.flow.Flow

/** The user's profile, terms and update state, as UserInfoRepositoryImpl serves them. */
interface UserInfoRepository {
    fun fetchUserProfileInfo(): Flow<Resource<ResponseGetUserProfileDomain>>
    fun getTac(param: RequestTacDomain): LiveData<Resource<ResponseTacDomain>>
    fun getUserProfile(): LiveData<Resource<ResponseUserProfileDomain>>
    fun getForceUpdateState(): LiveData<Resource<ResponseUpdateStateDomain>>
    fun getOptionalUpdateState(): LiveData<Resource<ResponseUpdateStateDomain>>
    fun updateUserProfileInfo(param: RequestUpdateUserDetailDomain): Flow<Resource<Any>>
}
