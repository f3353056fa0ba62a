/*
 * Holds a top-up recommendation response; every field defaults to null, so an empty constructor
 * call is valid and readers must null-check.
 */
package com.prisalin.app.android.domain.model.topUp.recommendation

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseTopUpRecommendationDomain(
    var result: ResultDomain? = null,
    var chargeType: Int? = null,
    var simCardCellNumber: List<TargetedCellNumberItemDomain>? = null,
    var internetCellNumber: List<TargetedCellNumberItemDomain>? = null
)
