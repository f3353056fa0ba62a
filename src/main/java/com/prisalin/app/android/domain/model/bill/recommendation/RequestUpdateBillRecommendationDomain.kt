/*
 * A mutable request in which only recommendationType is required; pinned, alias and id default to
 * null when not passed.
 */
package com.prisalin.app.android.domain.model.bill.recommendation

import com.prisalin.app.android.domain.model.bill.config.RecommendationType

data class RequestUpdateBillRecommendationDomain(
    var recommendationType: RecommendationType,
    var pinned: Boolean? = null,
    var alias: String? = null,
    var id: String? = null
)
