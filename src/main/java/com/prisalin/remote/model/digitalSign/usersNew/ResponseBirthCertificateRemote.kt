/*
 * Gson parses a birth certificate record into these mutable nullable fields, and a key missing
 * from the JSON leaves its field null.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

/**
 * Both date and issueDate keep the raw Long from the JSON, and verified is a nullable Boolean, so
 * callers must treat null apart from false.
 */
data class ResponseBirthCertificateRemote (
        @SerializedName("date") var date: Long? = null,
        @SerializedName("issueAreaNumber") var issueAreaNumber: String? = null,
        @SerializedName("issueDate") var issueDate: Long? = null,
        @SerializedName("issuePlace") var issuePlace: String? = null,
        @SerializedName("number") var number: String? = null,
        @SerializedName("serial") var serial: String? = null,
        @SerializedName("series") var series: String? = null,
        @SerializedName("verified") var verified: Boolean? = null,
        @SerializedName("city") var city: String? = null,
        @SerializedName("province") var province: String? = null
)
