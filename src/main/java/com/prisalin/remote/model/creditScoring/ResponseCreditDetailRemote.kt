package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * contracts alone is non-null and defaults to an empty list. details can be null or empty.
 */
data class ResponseCreditDetailRemote(

	@field:b_2("chequeStatus")
    var chequeStatus: ChequeStatus? = null,

	@field:b_2("contracts")
    var contracts: List<Contract> = emptyList(),

	@field:b_2("notes")
    var notes: String? = null,

	@field:b_2("personalDetail")
    var personalDetail: PersonalDetail? = null,

	@field:b_2("summary")
    var summary: Summary? = null,

	@field:b_2("trackingCode")
    var trackingCode: String? = null,

	@field:b_2("details")
    var details: List<String>? = null

)
