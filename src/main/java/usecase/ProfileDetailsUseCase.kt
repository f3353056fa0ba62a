package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.profile.RequestUserProfileUpdateDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import cv.ProfileRemoteRepository
import kotlinx.coroutines.flow.Flow

/** Saves the edited profile; the server answers with the profile it now holds. */
class ProfileDetailsUseCase(private val repository: ProfileRemoteRepository) :
    UseCase<RequestUserProfileUpdateDomain, ResponseUserProfileDomain>() {
    override suspend fun invoke(param: RequestUserProfileUpdateDomain): Flow<Resource<ResponseUserProfileDomain>> =
        repository.updateProfile(param)
}
