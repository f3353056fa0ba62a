/*
 * Pairs the operator that operatorOf finds with the prefix that matched, which is null on ERROR.
 */
package com.prisalin.mini_domain.model.cashOut

data class Operator(
    val operator: OperatorEnum = OperatorEnum.UNKNOWN,
    val prefixesDomain: PrefixesDomain? = null
)
