package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as b_2

/**
 * The property bannerId differs from its annotated key bannerImageId. Every nested part defaults
 * to null.
 */
data class ResponseCardToCardLandingConfigRemote(
    @b_2(value = "bannerImageId")
    var bannerId: String? = null,
    @b_2(value = "campaignInfo")
    var campaignInfo: ResponseCardToCardCampaignInfoRemote? = null,
    @b_2(value = "description")
    var description: ResponseCardToCardDescriptionRemote? = null,
    @b_2(value = "tacInfo")
    var tacInfo: ResponseCardToCardTacInfoRemote? = null,
    @b_2(value = "title")
    var title: String? = null
)
