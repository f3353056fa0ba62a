package com.prisalin.remote.model.digitalSign.usersNew

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is a nullable var defaulting to null, so an instance can be built with no arguments
 * and filled later; readers must null-check each field, userId included.
 */
data class ResponseUserDetailRemote(
    @b_2("birthCertificate")
    var birthCertificate: ResponseBirthCertificateRemote? = null,
    @b_2("cellNumber")
    var cellNumber: String? = null,
    @b_2("englishFatherName")
    var englishFatherName: ResponseEnglishFatherNameRemote? = null,
    @b_2("englishName")
    var englishName: ResponseEnglishNameRemote? = null,
    @b_2("fatherName")
    var fatherName: ResponseFatherNameRemote? = null,
    @b_2("gender")
    var gender: ResponseGenderRemote? = null,
    @b_2("jobTitle")
    var jobTitle: String? = null,
    @b_2("lifeStatus")
    var lifeStatus: ResponseLifeStatusRemote? = null,
    @b_2("name")
    var name: ResponseNameRemote? = null,
    @b_2("nationalCard")
    var nationalCard: ResponseNationalCardRemote? = null,
    @b_2("nickName")
    var nickName: String? = null,
    @b_2("origin")
    var origin: String? = null,
    @b_2("residentialStatus")
    var residentialStatus: ResponseResidentialStatusRemote? = null,
    @b_2("userId")
    var userId: String? = null,
    @b_2("zoneId")
    var zoneId: String? = null
)
