package dx

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import cv.UserInfoRepository
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The signed-in user's profile (its user id is sent with a card-to-card payment). */
class UseCaseFetchUserProfileInfo(private val repository: UserInfoRepository) : UseCase<Unit, ResponseGetUserProfileDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseGetUserProfileDomain>> = repository.fetchUserProfileInfo()
}
