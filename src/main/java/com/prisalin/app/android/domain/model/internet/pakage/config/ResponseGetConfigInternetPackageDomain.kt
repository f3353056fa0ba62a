/*
 * Groups the internet package configuration: a banner id, an optional title, campaign and terms
 * sections that each carry an enable flag, and a description whose keywords and note may be null.
 */
package com.prisalin.app.android.domain.model.internet.pakage.config

data class ResponseGetConfigInternetPackageDomain(
    val bannerId: String,
    val campaignInfo: CampaignInfo,
    val description:Description,
    val tacInfo: TacInfo,
    val title:String?

) {
    data class CampaignInfo(
        val isEnable:Boolean,
        val title:String,
        val type:Int
    )

    data class TacInfo(
        val isEnable: Boolean,
        val title: String,
        val url: String
    )
    data class Description(
        val keywords: List<String>?,
        val note: String?
    )
}
