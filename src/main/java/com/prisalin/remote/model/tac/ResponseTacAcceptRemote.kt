/*
 * Gson model of the TAC acceptance response, bundling the result, pay limits, user detail, update
 * info, URLs and flags. Every property is a nullable var that defaults to null, so any key missing
 * from the JSON stays null.
 */
package com.prisalin.remote.model.tac

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * Property shouldAcceptTAC binds the key shouldAcceptTac, so the SerializedName value fixes the
 * wire name. A null Boolean means the key was absent, so checks must handle it apart from false.
 */
data class ResponseTacAcceptRemote(
    @SerializedName("invitationContent")
    var invitationContent: String? = null,
    @SerializedName("helpURL")
    var helpURL: String? = null,
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("payConfig")
    var payConfig: PayConfig? = null,
    @SerializedName("premium")
    var premium: Boolean? = null,
    @SerializedName("shouldAcceptTac")
    var shouldAcceptTAC: Boolean? = null,
    @SerializedName("storeURL")
    var storeURL: String? = null,
    @SerializedName("userDetail")
    var userDetail: UserDetail? = null,
    @SerializedName("lastTACAcceptedDate")
    var lastTACAcceptedDate: Long? = null,
    @SerializedName("lastTACAcceptedVersion")
    var lastTACAcceptedVersion: String? = null,
    @SerializedName("updateInfo")
    var updateInfo: UpdateInfo? = null,
    @SerializedName("migrate")
    var migrate: Boolean? = null
)
