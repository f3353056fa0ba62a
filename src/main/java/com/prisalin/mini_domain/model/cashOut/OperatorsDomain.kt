/*
 * Describes an operator whose name operatorOf converts with valueOf and whose prefixes it scans.
 */
package com.prisalin.mini_domain.model.cashOut

data class OperatorsDomain(
    val name: String?,
    val description: String?,
    val operatorId: String?,
    val prefixes: List<PrefixesDomain>? = listOf(),
    val colorRange: List<Int>? = listOf(),
    val imageId: String?
)
