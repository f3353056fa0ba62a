package com.prisalin.app.android.datanetwork.model.tac

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is nullable and defaults to null, so null means absent. userDetail is the setting
 * package's UserDetail, not the one declared beside this class.
 */
data class TacResponse (
    @b_2("invitationContent") var invitationContent: String? = null,
    @b_2("helpURL") var helpURL: String? = null,
    @b_2("result") var result: Result? = null,
    @b_2("payConfig") var payConfig: PayConfig? = null,
    @b_2("premium") var premium: Boolean? = null,
    @b_2("shouldAcceptTac") var shouldAcceptTAC: Boolean? = null,
    @b_2("storeURL") var storeURL: String? = null,
    @b_2("userDetail") var userDetail: com.prisalin.app.android.datanetwork.model.setting.UserDetail? = null,
    @b_2("lastTACAcceptedDate") var lastTACAcceptedDate: Long? = null,
    @b_2("lastTACAcceptedVersion") var lastTACAcceptedVersion: String? = null,
    @b_2("updateInfo") var updateInfo: UpdateInfo? = null,
    @b_2("migrate") var migrate: Boolean? = null
)
