/*
 * Describes one step requirement with its link, split text and type.
 */
package com.prisalin.app.android.domain.model.credit.activation

data class ResponseStepRequirementsDomain(
    val additionalLink: String,
    val description: ResponseStepRequirementsDescriptionDomain,
    val type: EnumStepDescriptionType,
    var checked: Boolean = false
)
