package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable with a null default, so absent values stay null. The shouldAcceptTAC
 * property is tagged "shouldAcceptTac", with different casing.
 */
data class ResponseTacRemote(
        @b_2("invitationContent") var invitationContent: String? = null,
        @b_2("helpURL") var helpURL: String? = null,

        @b_2("payConfig") var payConfig: PayConfig? = null,

        @b_2("premium") var premium: Boolean? = null,
        @b_2("shouldAcceptTac") var shouldAcceptTAC: Boolean? = null,
        @b_2("storeURL") var storeURL: String? = null,
        @b_2("userDetail") var userDetail: UserDetailRemote? = null,
        @b_2("lastTACAcceptedDate") var lastTACAcceptedDate: Long? = null,
        @b_2("lastTACAcceptedVersion") var lastTACAcceptedVersion: String? = null,
        @b_2("updateInfo") var updateInfo: UpdateInfo? = null,
        @b_2("migrate") var migrate : Boolean? = null
)
