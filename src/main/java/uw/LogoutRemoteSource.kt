package uw

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.settings.logout.RequestLogoutDomain
import cv.HttpClientProvider

/** Signs this device out at the backend (its push token and device id). */
class LogoutRemoteSource(private val repository: HttpClientProvider) : UseCaseLiveData<RequestLogoutDomain, Any>() {
    override suspend fun execute(param: RequestLogoutDomain): LiveData<Resource<Any>> = repository.logoutUser(param)
}
