/*
 * Immutable top-up configuration with a banner id, a title that may be null, and three nested
 * parts (CampaignInfo, Description, TacInfo) grouped as their own data classes.
 */
package com.prisalin.app.android.datanetwork.model.topUp

data class ResponseTopUpConfigDomain(
        val bannerId: String,
        val campaignInfo: CampaignInfo,
        val description: Description,
        val tacInfo: TacInfo,
        val title: String?
) {
    data class CampaignInfo(
            val isEnable: Boolean,
            val title: String,
            val type: Int
    )

    /**
     * Both fields are nullable, so a reader must handle a missing keyword list or note.
     */
    data class Description(
            val keywords: List<String>?,
            val note: String?
    )

    data class TacInfo(
            val isEnable: Boolean,
            val title: String,
            val url: String
    )
}
