package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * instalments and outstandingDebt are typed Any?, so callers must check their runtime type before
 * use; totalDebt is a Long while the counts are Int.
 */
data class Contract(
    @b_2("creditorImage")
    var creditorImage: String? = null,
    @b_2("creditorName")
    var creditorName: String? = null,
    @b_2("end")
    var end: String? = null,
    @b_2("instalments")
    var instalments: Any? = null,
    @b_2("outstandingDebt")
    var outstandingDebt: Any? = null,
    @b_2("outstandingNumOfInstallments")
    var outstandingNumOfInstallments: Int? = null,
    @b_2("start")
    var start: String? = null,
    @b_2("totalDebt")
    var totalDebt: Long? = null,
    @b_2("totalNumOfInstallments")
    var totalNumOfInstallments: Int? = null
)
