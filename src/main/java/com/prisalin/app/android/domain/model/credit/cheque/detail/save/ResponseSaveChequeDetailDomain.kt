/*
 * Response wrapper with a mutable, nullable result that stays null unless set.
 */
package com.prisalin.app.android.domain.model.credit.cheque.detail.save

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseSaveChequeDetailDomain(
    var result: ResultDomain? = null
)
