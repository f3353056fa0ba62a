package errormapper

import com.prisalin.remote.ErrorHandler.ErrorDetails
import errors.ErrorInfo

/** A handled failure as the start's screens show it: the server's message and result code. */
fun toDomainError(details: ErrorDetails): ErrorInfo = ErrorInfo(details.message, details.code)
