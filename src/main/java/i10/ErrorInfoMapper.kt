/*
 * Turns the remote ErrorHandler's ErrorDetails into the domain's ErrorInfoDomain. Every other
 * function and extension here delegates to map, so all of them give the same result.
 */
package i10

import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.ErrorValidationMessageDomain
import com.prisalin.remote.ErrorHandler.ErrorDetails
import errormapper.ResponseErrorMapper

/**
 * A handled failure as the domain reports it: the same kind, message and code, the server's
 * per-field messages, and its error dialogue when the body carries one (a title).
 */
object ErrorInfoMapper {
    /**
     * type is matched by enum constant name, so valueOf throws IllegalArgumentException when the
     * remote type has a name the domain enum lacks. A response error without a title becomes null.
     */
    fun map(details: ErrorDetails): ErrorInfoDomain = ErrorInfoDomain(
        error = details.throwable,
        type = ErrorTypeDomain.valueOf(details.type.name),
        message = details.message,
        code = details.code,
        validationErrors = details.validationErrors?.map {
            // Each validation entry's birthCertificate goes to ssno; the other fields keep their
            // names.
            ErrorValidationMessageDomain(
                nationalCode = it.nationalCode,
                phoneNumber = it.phoneNumber,
                name = it.name,
                surName = it.surName,
                address = it.address,
                postalCode = it.postalCode,
                ssno = it.birthCertificate,
                email = it.email
            )
        },
        customErrorModelsModelsDomain = details.responseError?.takeIf { it.title != null }?.let { ResponseErrorMapper.map(it) }
    )

    fun mapToErrorInfo(details: ErrorDetails): ErrorInfoDomain = map(details)

    fun toErrorInfo(details: ErrorDetails): ErrorInfoDomain = map(details)
}

fun ErrorDetails.toErrorInfo(): ErrorInfoDomain = ErrorInfoMapper.map(this)

fun ErrorDetails.toErrorInfoDomain(): ErrorInfoDomain = ErrorInfoMapper.map(this)

fun ErrorDetails.mapToDomain(): ErrorInfoDomain = ErrorInfoMapper.map(this)

fun ErrorDetails.map(): ErrorInfoDomain = ErrorInfoMapper.map(this)

fun ErrorDetails.toUiError(): ErrorInfoDomain = ErrorInfoMapper.map(this)
