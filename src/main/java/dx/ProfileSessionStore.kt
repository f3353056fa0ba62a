package dx

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.RequestUpdateUserDetailDomain
import cv.UserInfoRepository
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** Keeps the saved profile as the signed-in user's details on this device. */
class ProfileSessionStore(private val repository: UserInfoRepository) : UseCase<RequestUpdateUserDetailDomain, Any>() {
    override suspend fun invoke(param: RequestUpdateUserDetailDomain): Flow<Resource<Any>> =
        repository.updateUserProfileInfo(param)
}
