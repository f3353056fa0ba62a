package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import cv.ProfileRemoteRepository
import kotlinx.coroutines.flow.Flow

/** The user's profile as the server holds it (the profile screen's form is filled from it). */
class GetProfileUseCase(private val repository: ProfileRemoteRepository) : UseCase<Unit, ResponseUserProfileDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseUserProfileDomain>> = repository.getProfileData()
}
