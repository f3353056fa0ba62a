/*
 * Wraps an optional result with the operator list; mutable fields start null and empty.
 */
package com.prisalin.app.android.domain.model.internet.pakage.phone

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseAllOperatorsDomain(
    var result: ResultDomain? = null,
    var operators: List<OperatorsDomain> = listOf()
)
