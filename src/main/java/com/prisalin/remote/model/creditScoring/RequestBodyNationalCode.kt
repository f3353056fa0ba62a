/*
 * Gson-mapped body that pairs a national code with a cell number.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, so either may be omitted.
 */
data class RequestBodyNationalCode(

	@field:SerializedName("cellNumber")
	var cellNumber: String? = null,

	@field:SerializedName("nationalCode")
	var nationalCode: String? = null
)
