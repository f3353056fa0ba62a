/*
 * Carries an optional result plus a list of bank items that defaults to empty, never null.
 */
package com.prisalin.app.android.domain.model.banks

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.card.add.BanksItemDomain

data class ResponseActiveBanksDomain(
    val result: ResultDomain? = null,
    val banks: List<BanksItemDomain> = emptyList()
)
