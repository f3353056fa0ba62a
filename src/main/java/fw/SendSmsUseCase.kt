package fw

import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.login.ResponseSendSmsDomain
import cv.RepositoryLogin
import usecase.UseCase

/** Sends the one-time code by SMS to a phone number (the login's first step). */
class SendSmsUseCase(private val repository: RepositoryLogin) : UseCase<RequestSendSmsDomain, ResponseSendSmsDomain>() {
    override suspend fun invoke(param: RequestSendSmsDomain) = repository.sendSMS(param)
}
