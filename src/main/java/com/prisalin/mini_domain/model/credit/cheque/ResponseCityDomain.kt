/*
 * A city entry whose uuid and name are mutable and both default to null.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ResponseCityDomain(var uuid: String? = null,
                              var name: String? = null)
