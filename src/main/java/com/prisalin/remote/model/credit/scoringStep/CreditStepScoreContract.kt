/*
 * Describes one contract in a scoring step: creditor name and image, start and end strings, debt
 * totals and installment counts.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

/**
 * instalments and outstandingDebt are typed Any?, so Gson fills them with whatever JSON shape
 * arrives, such as a Double for a number.
 */
data class CreditStepScoreContract(
    @SerializedName("creditorImage")
    var creditorImage: String? = null,
    @SerializedName("creditorName")
    var creditorName: String? = null,
    @SerializedName("end")
    var end: String? = null,
    @SerializedName("instalments")
    var instalments: Any? = null,
    @SerializedName("outstandingDebt")
    var outstandingDebt: Any? = null,
    @SerializedName("outstandingNumOfInstallments")
    var outstandingNumOfInstallments: Int? = null,
    @SerializedName("start")
    var start: String? = null,
    @SerializedName("totalDebt")
    var totalDebt: Long? = null,
    @SerializedName("totalNumOfInstallments")
    var totalNumOfInstallments: Int? = null
)
