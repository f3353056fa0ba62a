/*
 * Holds an optional result status and a bank list that defaults to empty.
 */
package com.prisalin.app.android.domain.model.card.add

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCardActiveBanksDomain(
    val result: ResultDomain? = null,
    val banks: List<BanksItemDomain> = emptyList()
)
