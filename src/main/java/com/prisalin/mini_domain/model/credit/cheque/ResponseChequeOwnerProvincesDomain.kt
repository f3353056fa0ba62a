/*
 * Wraps a list of provinces together with a title, message and status.
 */
package com.prisalin.mini_domain.model.credit.cheque

/**
 * All fields are mutable and default to null, so the class can be built with no arguments.
 */
data class ResponseChequeOwnerProvincesDomain(
        var title: String? = null,
        var message: String? = null,
        var status: Int? = null,
        var provinces: List<ResponseProvinceDomain>? = null)
