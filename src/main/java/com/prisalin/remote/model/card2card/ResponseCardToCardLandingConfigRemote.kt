/*
 * Gson target for the landing block of the card-to-card config reply, holding a banner id,
 * campaign info, description, tac info and title, all nullable.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseCardToCardLandingConfigRemote(
    @SerializedName(value = "bannerImageId")
    var bannerId: String? = null,
    @SerializedName(value = "campaignInfo")
    var campaignInfo: ResponseCardToCardCampaignInfoRemote? = null,
    @SerializedName(value = "description")
    var description: ResponseCardToCardDescriptionRemote? = null,
    @SerializedName(value = "tacInfo")
    var tacInfo: ResponseCardToCardTacInfoRemote? = null,
    @SerializedName(value = "title")
    var title: String? = null
)
