/*
 * Gson model for one credit wallet entry read from JSON, where each property binds to the key
 * named in its @SerializedName annotation. Every property is nullable with a null default, so a
 * key absent from the payload leaves that property null instead of failing the parse. The left and
 * right labels nest the Label model, and both response wrappers in this package reuse this same
 * shape.
 */
package com.prisalin.app.android.datanetwork.model.credit.wallet

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode, toString and copy cover all nineteen properties, and since
 * each is a var, callers can change fields after parsing.
 */
data class CreditWallet(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("creditId")
        var creditId: String? = null,
        @SerializedName("fundProviderCode")
        var fundProviderCode: Int? = null,
        @SerializedName("balance")
        var balance: Long? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("creationDate")
        var creationDate: Long? = null,
        @SerializedName("updatedDate")
        var updatedDate: Long? = null,
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("progress")
        var progress: Float? = null,
        @SerializedName("status")
        var status: Int? = null,
        @SerializedName("expireDate")
        var expireDate: Long? = null,
        @SerializedName("badgeTitle")
        var badgeTitle: String? = null,
        @SerializedName("color")
        var color: Int? = null,
        @SerializedName("badgeColor")
        var badgeColor: Int? = null,
        @SerializedName("installmentCount")
        var installmentCount: Int? = null,
        @SerializedName("mainLabel")
        var mainLabel: String? = null,
        @SerializedName("leftLabel")
        var leftLabel: Label? = null,
        @SerializedName("rightLabel")
        var rightLabel: Label? = null,
        @SerializedName("redirectUrl")
        var redirectUrl: String? = null
)
