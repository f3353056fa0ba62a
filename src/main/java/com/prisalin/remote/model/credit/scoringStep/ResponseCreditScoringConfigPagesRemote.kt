package com.prisalin.remote.model.credit.scoringStep

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property has a default, so a no-argument constructor exists. content and noticeMessage
 * start as empty objects rather than null.
 */
data class ResponseCreditScoringConfigPagesRemote(

	@field:b_2("imageId")
	var imageId: String? = null,

	@field:b_2("title")
	var title: String? = null,

	@field:b_2("order")
	var order: Int? = null,

	@field:b_2("content")
	var content: ResponseCreditScoringConfigContentRemote? = ResponseCreditScoringConfigContentRemote(),

	@field:b_2("noticeMessage")
	var noticeMessage: ResponseCreditScoringConfigNoticeMessageRemote? = ResponseCreditScoringConfigNoticeMessageRemote()
)
