package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both values default to null, so either may be left unset.
 */
data class RequestBodyNationalCode(

	@field:b_2("cellNumber")
	var cellNumber: String? = null,

	@field:b_2("nationalCode")
	var nationalCode: String? = null
)
