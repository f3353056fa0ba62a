package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so any may be unset. A null phones list is
 * distinct from an empty one.
 */
data class PersonalDetail(
	@field:b_2("address")
	var address: String? = null,
	@field:b_2("birthDate")
	var birthDate: String? = null,
	@field:b_2("birthPlace")
	var birthPlace: String? = null,
	@field:b_2("cellNumber")
	var cellNumber: String? = null,
	@field:b_2("fatherName")
	var fatherName: String? = null,
	@field:b_2("firstName")
	var firstName: String? = null,
	@field:b_2("gender")
	var gender: Int? = null,
	@field:b_2("lastName")
	var lastName: String? = null,
	@field:b_2("maritalStatus")
	var maritalStatus: Int? = null,
	@field:b_2("nationalCode")
	var nationalCode: String? = null,
	@field:b_2("phones")
	var phones: List<String>? = null
)
