/*
 * Groups a card landing config: bannerId, title and the campaign, description and tacInfo parts,
 * all non-null.
 */
package com.prisalin.mini_domain.model.user

data class ResponseCardLandingConfigDomain(
    val bannerId:String,
    val campaignInfo: ResponseCardCampaignInfoDomain,
    val description: ResponseCardDescriptionDomain,
    val tacInfo: ResponseCardTacInfoDomain,
    val title:String)
