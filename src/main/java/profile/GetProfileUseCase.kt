/*
 * Gets the profile as a flow from the remote repository and turns it into LiveData with
 * asLiveData. The flow is then collected only while the LiveData has active observers.
 */
package profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import cv.ProfileRemoteRepository

/** The user's profile read from the server, as LiveData. */
class GetProfileUseCase(private val repository: ProfileRemoteRepository) : UseCaseLiveData<Unit, ResponseUserProfileDomain>() {
    override suspend fun execute(param: Unit): LiveData<Resource<ResponseUserProfileDomain>> =
        repository.getProfileData().asLiveData()
}
