/*
 * Gson-mapped credit-detail response that bundles cheque status, contracts, personal details, a
 * summary and notes under one tracking code.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * Unlike the nullable fields, contracts defaults to an empty list, so a response without that key
 * still yields an iterable list.
 */
data class ResponseCreditDetailRemote(

	@field:SerializedName("chequeStatus")
    var chequeStatus: ChequeStatus? = null,

	@field:SerializedName("contracts")
    var contracts: List<Contract> = emptyList(),

	@field:SerializedName("notes")
    var notes: String? = null,

	@field:SerializedName("personalDetail")
    var personalDetail: PersonalDetail? = null,

	@field:SerializedName("summary")
    var summary: Summary? = null,

	@field:SerializedName("trackingCode")
    var trackingCode: String? = null,

	@field:SerializedName("details")
    var details: List<String>? = null

)
