/*
 * Describes one failure: its cause, ErrorTypeDomain kind, and an optional message, code,
 * validation messages and CustomErrorModelsDomain.
 */
package com.prisalin.mini_domain.model

import com.prisalin.mini_domain.model.creditScoring.CustomErrorModelsDomain

data class ErrorInfoDomain(
    val error: Throwable?,
    val type: ErrorTypeDomain,
    val message: String? = null,
    val code: Int? = null,
    val validationErrors: List<ErrorValidationMessageDomain?>? = null,
    val customErrorModelsModelsDomain: CustomErrorModelsDomain?  = null
) {
    /**
     * Leaves customErrorModelsModelsDomain out of the text.
     */
    override fun toString(): String {
        return "ErrorInfoDomain(error=$error, type=$type, message=$message, code=$code, validationErrors=$validationErrors)"
    }
}
