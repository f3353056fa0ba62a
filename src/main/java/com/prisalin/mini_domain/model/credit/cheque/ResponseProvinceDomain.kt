/*
 * A province with its nested cities. Every field is mutable, nullable and defaults to null.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ResponseProvinceDomain(var uuid: String? = null,
                                  var name: String? = null,
                                  var cities: List<ResponseCityDomain>? = null)
