/*
 * Holds one number prefix that operatorOf matches, along with its SIM types.
 */
package com.prisalin.mini_domain.model.cashOut

data class PrefixesDomain(
    val value: String?,
    val types: List<SimType>? = listOf()
)
