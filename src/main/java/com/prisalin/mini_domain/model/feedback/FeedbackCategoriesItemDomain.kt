/*
 * Holds one feedback category as a nullable name, description and numeric id.
 */
package com.prisalin.mini_domain.model.feedback

data class FeedbackCategoriesItemDomain(
    val name: String?,
    val description: String?,
    val id: Int?,
)
