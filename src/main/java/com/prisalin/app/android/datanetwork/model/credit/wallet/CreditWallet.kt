package com.prisalin.app.android.datanetwork.model.credit.wallet

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable with a default, so a no-argument constructor exists and callers must
 * null-check each field. Since all properties are var and feed equals/hashCode, changing one after
 * use as a map key breaks lookup.
 */
data class CreditWallet(
        @b_2("title")
        var title: String? = null,
        @b_2("creditId")
        var creditId: String? = null,
        @b_2("fundProviderCode")
        var fundProviderCode: Int? = null,
        @b_2("balance")
        var balance: Long? = null,
        @b_2("description")
        var description: String? = null,
        @b_2("creationDate")
        var creationDate: Long? = null,
        @b_2("updatedDate")
        var updatedDate: Long? = null,
        @b_2("icon")
        var icon: String? = null,
        @b_2("progress")
        var progress: Float? = null,
        @b_2("status")
        var status: Int? = null,
        @b_2("expireDate")
        var expireDate: Long? = null,
        @b_2("badgeTitle")
        var badgeTitle: String? = null,
        @b_2("color")
        var color: Int? = null,
        @b_2("badgeColor")
        var badgeColor: Int? = null,
        @b_2("installmentCount")
        var installmentCount: Int? = null,
        @b_2("mainLabel")
        var mainLabel: String? = null,
        @b_2("leftLabel")
        var leftLabel: Label? = null,
        @b_2("rightLabel")
        var rightLabel: Label? = null,
        @b_2("redirectUrl")
        var redirectUrl: String? = null
)
