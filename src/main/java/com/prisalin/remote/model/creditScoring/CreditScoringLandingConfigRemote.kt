/*
 * Gson model for a credit scoring landing screen, holding nested campaign, description and terms
 * objects parsed from their own JSON objects.
 */
package com.prisalin.remote.model.creditScoring

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any section missing from the response stays null.
 */
data class CreditScoringLandingConfigRemote(
    @SerializedName("bannerImageId")
    var bannerImageId: String? = null,
    @SerializedName("campaignInfo")
    var campaignInfo: CreditScoringCampaignInfoRemote? = null,
    @SerializedName("description")
    var description: CreditScoringDescriptionRemote? = null,
    @SerializedName("tacInfo")
    var tacInfo: CreditScoringTacInfoRemote? = null,
    @SerializedName("title")
    var title: String? = null
)
