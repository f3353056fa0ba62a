/*
 * Carries the titles, icons, colors and description blocks for a landing screen, plus its
 * campaign, terms and inquiry method lists.
 */
package com.prisalin.mini_domain.model.trafficInfringement

/**
 * Only inquiryAmount is var and can change after construction; the pay, fine list, add barcode,
 * add plate and title fields are required, all others may be null.
 */
data class LandingConfigDomain(

	val bannerId: String?,
	val barcodeIcon: String?,
	val campaignInfo: CampaignInfoDomain?,
	val colors: List<String>?,
	val description: DescriptionDomain?,
	val payDescription: DescriptionDomain,
	val payIcon: String,
	var inquiryAmount: Int?,
	val inquiryPayDescription: DescriptionDomain?,
	val payTitle: String,
	val fineListdescription: List<DescriptionDomain>,
	val addBarcodeDescription: DescriptionDomain,
	val addPlateDescription: DescriptionDomain,
	val tacInfo: TacInfoDomain?,
	val title: String,
	val inquiryInfoDescription: DescriptionDomain?,
	val plateOtpDigitCount: Int?,
	val paidFineTitle: String?,
	val inquiryMethod: List<InquiryMethodDomain>?

)
