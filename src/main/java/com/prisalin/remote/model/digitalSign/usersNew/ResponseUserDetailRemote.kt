/*
 * Holds a user's profile as Gson parses it from JSON, with each property bound to its key by
 * @SerializedName. Names, birth certificate, national card and the status fields are nested
 * objects, while phone, job title, nickname, origin and the two ids stay plain strings. Every
 * property is a nullable var that defaults to null, so any key missing from the JSON leaves it
 * null.
 */
package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and callers can
 * build an empty instance and fill it in later.
 */
data class ResponseUserDetailRemote(
    @SerializedName("birthCertificate")
    var birthCertificate: ResponseBirthCertificateRemote? = null,
    @SerializedName("cellNumber")
    var cellNumber: String? = null,
    @SerializedName("englishFatherName")
    var englishFatherName: ResponseEnglishFatherNameRemote? = null,
    @SerializedName("englishName")
    var englishName: ResponseEnglishNameRemote? = null,
    @SerializedName("fatherName")
    var fatherName: ResponseFatherNameRemote? = null,
    @SerializedName("gender")
    var gender: ResponseGenderRemote? = null,
    @SerializedName("jobTitle")
    var jobTitle: String? = null,
    @SerializedName("lifeStatus")
    var lifeStatus: ResponseLifeStatusRemote? = null,
    @SerializedName("name")
    var name: ResponseNameRemote? = null,
    @SerializedName("nationalCard")
    var nationalCard: ResponseNationalCardRemote? = null,
    @SerializedName("nickName")
    var nickName: String? = null,
    @SerializedName("origin")
    var origin: String? = null,
    @SerializedName("residentialStatus")
    var residentialStatus: ResponseResidentialStatusRemote? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("zoneId")
    var zoneId: String? = null
)
