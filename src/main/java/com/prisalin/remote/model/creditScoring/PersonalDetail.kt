/*
 * Gson maps each JSON key named in @field:SerializedName onto the matching backing field, so the
 * Kotlin property names can change without affecting the wire format.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and any key missing from the
 * JSON leaves that property null; gender and maritalStatus arrive as integer codes.
 */
data class PersonalDetail(
	@field:SerializedName("address")
	var address: String? = null,
	@field:SerializedName("birthDate")
	var birthDate: String? = null,
	@field:SerializedName("birthPlace")
	var birthPlace: String? = null,
	@field:SerializedName("cellNumber")
	var cellNumber: String? = null,
	@field:SerializedName("fatherName")
	var fatherName: String? = null,
	@field:SerializedName("firstName")
	var firstName: String? = null,
	@field:SerializedName("gender")
	var gender: Int? = null,
	@field:SerializedName("lastName")
	var lastName: String? = null,
	@field:SerializedName("maritalStatus")
	var maritalStatus: Int? = null,
	@field:SerializedName("nationalCode")
	var nationalCode: String? = null,
	@field:SerializedName("phones")
	var phones: List<String>? = null
)
