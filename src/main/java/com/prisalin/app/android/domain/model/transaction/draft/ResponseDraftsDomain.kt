/*
 * Pairs an optional result with draft items, empty by default.
 */
package com.prisalin.app.android.domain.model.transaction.draft

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseDraftsDomain(

    var result: ResultDomain? = null,

    var drafts: List<DraftsItemDomain> = emptyList()
)
