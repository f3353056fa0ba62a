package activation

import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.activate.ResponseActivationDomain
import cv.RepositoryLogin
import usecase.UseCase

/** Activates the device with the one-time code; the answer carries the session's tokens. */
class ActivateUseCase(private val repository: RepositoryLogin) : UseCase<RequestActivationDomain, ResponseActivationDomain>() {
    override suspend fun invoke(param: RequestActivationDomain) = repository.activate(param)
}
