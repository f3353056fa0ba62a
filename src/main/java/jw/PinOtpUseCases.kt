package jw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.pin.otp.RequestPinOtpDomain
import com.prisalin.mini_domain.model.pin.otp.RequestVerifyPinOtpDomain
import cv.RepositoryPin
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** Asks the backend to send the signed-in user a one-time code for the PIN (ViewModelPinOtp). */
class RequestPinOtpUseCase(private val repository: RepositoryPin) : UseCase<RequestPinOtpDomain, Unit>() {
    override suspend fun invoke(param: RequestPinOtpDomain): Flow<Resource<Unit>> = repository.requestPinOtp(param)
}

/** Sends the one-time code; a verified code stores the session's new tokens. */
class VerifyPinOtpUseCase(private val repository: RepositoryPin) : UseCase<RequestVerifyPinOtpDomain, Unit>() {
    override suspend fun invoke(param: RequestVerifyPinOtpDomain): Flow<Resource<Unit>> = repository.verifyPinOtp(param)
}

/** Whether a typed code (or PIN) has the length the screen asks for. */
class LengthValidationUseCase {
    fun validate(value: String?, length: Int): Boolean = value?.length == length
}
