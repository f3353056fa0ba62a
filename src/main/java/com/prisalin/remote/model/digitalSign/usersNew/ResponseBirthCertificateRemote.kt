package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both dates are kept as raw Long values. verified is nullable, so a null must be handled apart
 * from false.
 */
data class ResponseBirthCertificateRemote (
        @b_2("date") var date: Long? = null,
        @b_2("issueAreaNumber") var issueAreaNumber: String? = null,
        @b_2("issueDate") var issueDate: Long? = null,
        @b_2("issuePlace") var issuePlace: String? = null,
        @b_2("number") var number: String? = null,
        @b_2("serial") var serial: String? = null,
        @b_2("series") var series: String? = null,
        @b_2("verified") var verified: Boolean? = null,
        @b_2("city") var city: String? = null,
        @b_2("province") var province: String? = null
)
