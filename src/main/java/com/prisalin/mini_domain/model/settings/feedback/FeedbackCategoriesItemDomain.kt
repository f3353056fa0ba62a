/*
 * Carries a feedback category's name, description and id, all optional.
 */
package com.prisalin.mini_domain.model.settings.feedback

data class FeedbackCategoriesItemDomain(
	val name: String?,
	val description: String?,
	val id: Int?
)
