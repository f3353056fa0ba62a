/*
 * Pairs a detected operator with the prefix that matched it, if any.
 */
package com.prisalin.app.android.domain.model.topUp

import com.prisalin.app.android.domain.model.internet.pakage.phone.PrefixesDomain

data class Operator(
    val operator: OperatorEnum = OperatorEnum.UNKNOWN,
    val prefixesDomain: PrefixesDomain? = null
)
