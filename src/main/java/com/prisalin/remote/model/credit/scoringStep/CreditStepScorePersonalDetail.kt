package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so an instance can be built with no arguments and
 * absent fields stay null.
 */
data class CreditStepScorePersonalDetail(
    @b_2("address")
    var address: String? = null,

    @b_2("birthDate")
    var birthDate: String? = null,

    @b_2("birthPlace")
    var birthPlace: String? = null,

    @b_2("cellNumber")
    var cellNumber: String? = null,

    @b_2("fatherName")
    var fatherName: String? = null,

    @b_2("firstName")
    var firstName: String? = null,

    @b_2("gender")
    var gender: Int? = null,

    @b_2("lastName")
    var lastName: String? = null,

    @b_2("maritalStatus")
    var maritalStatus: Int? = null,

    @b_2("nationalCode")
    var nationalCode: String? = null,

    @b_2("phones")
    var phones: List<String>? = null
)
