/*
 * Maps a JSON object onto properties through Gson's @SerializedName on each backing field. Nested
 * texts use Description, and the other nested types are separate models in this package.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Only bannerId differs from its JSON key (bannerImageId), so renaming a property leaves the wire
 * format unchanged, while editing a SerializedName string does not. Every property is nullable
 * with a null default, so absent keys stay null, and fineListDescription may also hold null
 * elements. The last three are val and stay fixed after parsing.
 */
data class LandingConfig(
    @field:SerializedName("bannerImageId")
    var bannerId: String? = null,
    @field:SerializedName("barcodeIcon")
    var barcodeIcon: String? = null,
    @field:SerializedName("campaignInfo")
    var campaignInfo: CampaignInfo? = null,
    @field:SerializedName("colors")
    var colors: List<String>? = null,
    @field:SerializedName("description")
    var description: Description? = null,
    @field:SerializedName("payDescription")
    var payDescription: Description? = null,
    @field:SerializedName("payIcon")
    var payIcon: String? = null,
    @field:SerializedName("inquiryAmount")
    var inquiryAmount: Int? = null,
    @field:SerializedName("inquiryPayDescription")
    var inquiryPayDescription: Description? = null,
    @field:SerializedName("payTitle")
    var payTitle: String? = null,
    @field:SerializedName("tacInfo")
    var tacInfo: TacInfo? = null,

    @field:SerializedName("fineListDescription")
    var fineListDescription: List<Description?>? = null,
    @field:SerializedName("addBarcodeDescription")
    var addBarcodeDescription: Description? = null,
    @field:SerializedName("addPlateDescription")
    var addPlateDescription: Description? = null,

    @field:SerializedName("title")
    var title: String? = null,
    @field:SerializedName("inquiryInfoDescription")
    var inquiryInfoDescription: Description? = null,

    @field:SerializedName("plateOtpDigitCount")
    val plateOtpDigitCount: Int? = null,
    @field:SerializedName("paidFineTitle")
    val paidFineTitle: String? = null,
    @field:SerializedName("inquiryMethods")
    val inquiryMethods: List<ResponseInquiryMethodsRemote>? = null,
)
