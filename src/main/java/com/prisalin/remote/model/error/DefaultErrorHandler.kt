package com.prisalin.remote.model.error

import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.ErrorHandler.ErrorDetails
import com.prisalin.remote.ErrorHandler.ErrorType
import com.prisalin.remote.model.ResponseError
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException
import javax.net.ssl.SSLHandshakeException

/**
 * Reads an HTTP failure's body with the app's Retrofit converters: its result message and status
 * become the error's message and code. A body with a card account's failed verification box is that
 * kind; else 401, 403, 422 and 500 have their own kinds, any other
 * status is a server error; a failed TLS handshake is a security error, other I/O failures are
 * network errors, and anything else is internal.
 */
class DefaultErrorHandler(private val retrofit: Retrofit) : ErrorHandler {

    override fun handle(throwable: Throwable, isFromServer: Boolean): ErrorDetails {
        if (throwable is HttpException) {
            val body = if (isFromServer) readBody(throwable) else null
            val type = if (body?.c2CAccountVerificationStatusFailedRemote != null) ErrorType.C2C_ACCOUNT_VERIFICATION_STATUS_FAILED else when (throwable.code()) {
                401 -> ErrorType.UNAUTHORIZED
                403 -> ErrorType.FORBIDDEN
                422 -> ErrorType.INTERNAL_SERVER_422
                else -> ErrorType.INTERNAL_SERVER
            }
            return ErrorDetails(
                throwable,
                type,
                body?.result?.message ?: throwable.message(),
                body?.result?.status ?: throwable.code(),
                body
            )
        }
        val type = when (throwable) {
            is SSLHandshakeException -> ErrorType.SECURITY
            is IOException -> ErrorType.NETWORK
            else -> ErrorType.INTERNAL
        }
        return ErrorDetails(throwable, type, throwable.message, null, null)
    }

    private fun readBody(exception: HttpException): ResponseError? = try {
        exception.response()?.errorBody()?.let {
            retrofit.responseBodyConverter<ResponseError>(ResponseError::class.java, arrayOfNulls(0)).convert(it)
        }
    } catch (e: Exception) {
        // A body that is not the server's error JSON leaves the HTTP status and message.
        null
    }
}
