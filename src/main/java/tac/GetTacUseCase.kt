package tac

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.RequestTacDomain
import com.prisalin.mini_domain.model.user.ResponseTacDomain
import cv.UserInfoRepository

/** After activation: the device and its push token to the server, the user's terms state back. */
class GetTacUseCase(private val repository: UserInfoRepository) : UseCaseLiveData<RequestTacDomain, ResponseTacDomain>() {
    override suspend fun execute(param: RequestTacDomain): LiveData<Resource<ResponseTacDomain>> = repository.getTac(param)
}
