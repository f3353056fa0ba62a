package usecase

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.ResponseUpdateStateDomain
import cv.UserInfoRepository

/** Whether a newer version of the app may be installed (the main page offers it once). */
class UseCaseGetOptionalUpdateState(private val repository: UserInfoRepository) :
    UseCaseLiveData<Unit, ResponseUpdateStateDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseUpdateStateDomain>> =
        repository.getOptionalUpdateState()
}
