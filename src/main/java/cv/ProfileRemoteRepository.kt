/*
 * Every call returns a Flow of Resource. Saving the profile and reading it both answer with
 * ResponseUserProfileDomain. Deleting the picture takes a field id and answers only with
 * Resource<Any>.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.profile.RequestUserProfileUpdateDomain
import com.prisalin.mini_domain.model.user.RequestImageProfileUpdateDomain
import com.prisalin.mini_domain.model.user.ResponseUpdateImageProfileDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import kotlinx.coroutines.flow.Flow

/** The user's profile on the server: read, saved, its picture replaced or deleted. */
interface ProfileRemoteRepository {
    fun updateProfile(params: RequestUserProfileUpdateDomain): Flow<Resource<ResponseUserProfileDomain>>
    fun deleteImageProfile(fieldId: String): Flow<Resource<Any>>
    fun updateImageProfile(params: RequestImageProfileUpdateDomain): Flow<Resource<ResponseUpdateImageProfileDomain>>
    fun getProfileData(): Flow<Resource<ResponseUserProfileDomain>>
}
