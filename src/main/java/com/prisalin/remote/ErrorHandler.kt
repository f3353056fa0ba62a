package com.prisalin.remote

import com.prisalin.remote.model.ErrorMessageResponse
import com.prisalin.remote.model.ResponseError

/**
 * Turns a failed call into what the repositories report: its kind, the server's message and
 * result code, and the server's error body.
 */
interface ErrorHandler {

    fun handle(throwable: Throwable, isFromServer: Boolean): ErrorDetails

    fun handleError(throwable: Throwable, isFromServer: Boolean): ErrorDetails = handle(throwable, isFromServer)

    fun toErrorDetails(throwable: Throwable, isFromServer: Boolean): ErrorDetails = handle(throwable, isFromServer)

    enum class ErrorType {
        NOT_AN_ERROR,
        UNAUTHORIZED,
        FORBIDDEN,
        INTERNAL_SERVER_422,
        INTERNAL_SERVER,
        NETWORK,
        INTERNAL,
        SECURITY,
        DEVICE_INVALID_SMS_TOKEN,
        VEHICLE_MNG_PLATE_NOT_VERIFIED,
        VEHICLE_MNG_INVALID_PLATE_NUMBER,
        UNAUTHORIZED_PIN,
        FORBIDDEN_PIN,
        NATIONAL_CODE_ERROR,
        RETRY_AVAILABLE,
        INVALID_KYC_GENERIC_ERROR,
        INVALID_KYC_OTP_ERROR,
        C2C_ACCOUNT_VERIFICATION_STATUS_FAILED,
        C2C_PROFILE,
        CREDIT_PROFILE_INVALID_LOCATION,
        DATABASE_ERROR
    }

    /** code is the result status of the server's body, or the HTTP status when the body has none. */
    data class ErrorDetails(
        val throwable: Throwable?,
        val type: ErrorType,
        val message: String?,
        val code: Int?,
        val responseError: ResponseError?
    ) {
        val validationErrors: List<ErrorMessageResponse>? get() = responseError?.messages
    }
}
