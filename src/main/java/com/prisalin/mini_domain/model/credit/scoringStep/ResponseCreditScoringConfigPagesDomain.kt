/*
 * Describes one page by image id, title, order number, content block and notice message, all
 * non-null with no defaults.
 */
package com.prisalin.mini_domain.model.credit.scoringStep

data class ResponseCreditScoringConfigPagesDomain(
    val imageId: String,
    val title: String,
    val order: Int,
    val content: ResponseCreditScoringConfigContentDomain,
    val noticeMessage: ResponseCreditScoringConfigNoticeMessageDomain
)
