/*
 * Gson maps a cashback campaign cap's JSON onto these nullable fields: its messages, its max and
 * used counts, its status and an image id. Every field defaults to null, so a key missing from the
 * JSON leaves its field null.
 */
package com.prisalin.remote.model.cashBack

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for Gson to call when it builds this object.
 */
data class CapDetail(
        @SerializedName("campaignCapBottomMessage")
        var campaignCapBottomMessage: String? = null,

        @SerializedName("campaignCapFailureMessage")
        var campaignCapFailureMessage: String? = null,

        @SerializedName("campaignCapTopMessage")
        var campaignCapTopMessage: String? = null,

        @SerializedName("maxCount")
        var maxCount: Int? = null,

        @SerializedName("status")
        var status: Int? = null,

        @SerializedName("usedCount")
        var usedCount: Int? = null,

        @SerializedName("imageId")
        var imageId: String? = null

)
