package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every property is nullable with a null default, so any key missing from the payload stays null
 * and the class also has a no-argument constructor. The JSON key "bannerImageId" is read into
 * bannerId. fineListDescription may hold null entries inside a non-null list. The last three
 * properties are val, not var.
 */
data class LandingConfig(
    @field:JsonName("bannerImageId")
    var bannerId: String? = null,
    @field:JsonName("barcodeIcon")
    var barcodeIcon: String? = null,
    @field:JsonName("campaignInfo")
    var campaignInfo: CampaignInfo? = null,
    @field:JsonName("colors")
    var colors: List<String>? = null,
    @field:JsonName("description")
    var description: Description? = null,
    @field:JsonName("payDescription")
    var payDescription: Description? = null,
    @field:JsonName("payIcon")
    var payIcon: String? = null,
    @field:JsonName("inquiryAmount")
    var inquiryAmount: Int? = null,
    @field:JsonName("inquiryPayDescription")
    var inquiryPayDescription: Description? = null,
    @field:JsonName("payTitle")
    var payTitle: String? = null,
    @field:JsonName("tacInfo")
    var tacInfo: TacInfo? = null,

    @field:JsonName("fineListDescription")
    var fineListDescription: List<Description?>? = null,
    @field:JsonName("addBarcodeDescription")
    var addBarcodeDescription: Description? = null,
    @field:JsonName("addPlateDescription")
    var addPlateDescription: Description? = null,

    @field:JsonName("title")
    var title: String? = null,
    @field:JsonName("inquiryInfoDescription")
    var inquiryInfoDescription: Description? = null,

    @field:JsonName("plateOtpDigitCount")
    val plateOtpDigitCount: Int? = null,
    @field:JsonName("paidFineTitle")
    val paidFineTitle: String? = null,
    @field:JsonName("inquiryMethods")
    val inquiryMethods: List<ResponseInquiryMethodsRemote>? = null,
)
