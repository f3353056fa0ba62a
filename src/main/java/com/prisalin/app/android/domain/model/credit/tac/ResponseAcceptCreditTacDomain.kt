/*
 * Immutable wrapper whose single result field may be null.
 */
package com.prisalin.app.android.domain.model.credit.tac

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseAcceptCreditTacDomain(
    val result: ResultDomain?
)
