/*
 * Gson maps a person's details between JSON and this class, each property bound to the key in its
 * @SerializedName.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable with null defaults, so an absent key stays null; gender and
 * maritalStatus are integer codes.
 */
data class CreditStepScorePersonalDetail(
    @SerializedName("address")
    var address: String? = null,

    @SerializedName("birthDate")
    var birthDate: String? = null,

    @SerializedName("birthPlace")
    var birthPlace: String? = null,

    @SerializedName("cellNumber")
    var cellNumber: String? = null,

    @SerializedName("fatherName")
    var fatherName: String? = null,

    @SerializedName("firstName")
    var firstName: String? = null,

    @SerializedName("gender")
    var gender: Int? = null,

    @SerializedName("lastName")
    var lastName: String? = null,

    @SerializedName("maritalStatus")
    var maritalStatus: Int? = null,

    @SerializedName("nationalCode")
    var nationalCode: String? = null,

    @SerializedName("phones")
    var phones: List<String>? = null
)
