/*
 * Gson decodes each page object of a scoring config into this class, matching JSON keys to the
 * @SerializedName names on the backing fields.
 */
package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, content and noticeMessage default to empty objects rather than null,
 * but an explicit JSON null still leaves them null.
 */
data class ResponseCreditScoringConfigPagesRemote(

	@field:SerializedName("imageId")
	var imageId: String? = null,

	@field:SerializedName("title")
	var title: String? = null,

	@field:SerializedName("order")
	var order: Int? = null,

	@field:SerializedName("content")
	var content: ResponseCreditScoringConfigContentRemote? = ResponseCreditScoringConfigContentRemote(),

	@field:SerializedName("noticeMessage")
	var noticeMessage: ResponseCreditScoringConfigNoticeMessageRemote? = ResponseCreditScoringConfigNoticeMessageRemote()
)
