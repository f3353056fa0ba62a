/*
 * Gson model of a response that carries invitation text, help and store links, payment settings,
 * premium, terms-acceptance and migration flags, user details and app-update info.
 */
package com.prisalin.app.android.datanetwork.model.tac

import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, so Gson can use the generated no-argument constructor and any
 * missing key stays null. The JSON key shouldAcceptTac fills shouldAcceptTAC.
 */
data class TacResponse (
    @SerializedName("invitationContent") var invitationContent: String? = null,
    @SerializedName("helpURL") var helpURL: String? = null,
    @SerializedName("result") var result: Result? = null,
    @SerializedName("payConfig") var payConfig: PayConfig? = null,
    @SerializedName("premium") var premium: Boolean? = null,
    @SerializedName("shouldAcceptTac") var shouldAcceptTAC: Boolean? = null,
    @SerializedName("storeURL") var storeURL: String? = null,
    @SerializedName("userDetail") var userDetail: com.prisalin.app.android.datanetwork.model.setting.UserDetail? = null,
    @SerializedName("lastTACAcceptedDate") var lastTACAcceptedDate: Long? = null,
    @SerializedName("lastTACAcceptedVersion") var lastTACAcceptedVersion: String? = null,
    @SerializedName("updateInfo") var updateInfo: UpdateInfo? = null,
    @SerializedName("migrate") var migrate: Boolean? = null
)
