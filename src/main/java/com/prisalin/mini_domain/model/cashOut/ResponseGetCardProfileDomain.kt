/*
 * Carries card profile data, and colorRange defaults to an empty list when it is omitted.
 */
package com.prisalin.mini_domain.model.cashOut

class ResponseGetCardProfileDomain(
    val cardHolder: String,
    val bankName: String,
    val imageIdPattern: String?,
    val imageId: String?,
    val colorRange: List<Int> = listOf()
)
