package com.prisalin.remote.model.tac

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable, so an absent flag arrives as null, not false. Property shouldAcceptTAC
 * carries the annotation key shouldAcceptTac, cased differently from its name.
 */
data class ResponseTacAcceptRemote(
    @b_2("invitationContent")
    var invitationContent: String? = null,
    @b_2("helpURL")
    var helpURL: String? = null,
    @b_2("result")
    var result: Result? = null,
    @b_2("payConfig")
    var payConfig: PayConfig? = null,
    @b_2("premium")
    var premium: Boolean? = null,
    @b_2("shouldAcceptTac")
    var shouldAcceptTAC: Boolean? = null,
    @b_2("storeURL")
    var storeURL: String? = null,
    @b_2("userDetail")
    var userDetail: UserDetail? = null,
    @b_2("lastTACAcceptedDate")
    var lastTACAcceptedDate: Long? = null,
    @b_2("lastTACAcceptedVersion")
    var lastTACAcceptedVersion: String? = null,
    @b_2("updateInfo")
    var updateInfo: UpdateInfo? = null,
    @b_2("migrate")
    var migrate: Boolean? = null
)
