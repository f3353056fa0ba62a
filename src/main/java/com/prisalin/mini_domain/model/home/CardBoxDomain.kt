/*
 * Describes one card: its logo, main value, feature action and analytics event names; pattern,
 * alias, colours and side labels are optional, and flipRotation starts at 0.
 */
package com.prisalin.mini_domain.model.home

data class CardBoxDomain(
    val patternImageId: String?,
    val logoImageId: String,
    val alias: CardBoxLabelDomain?,
    val mainValue: CardBoxLabelDomain,
    val featureName: FeatureActionType,
    val fireBaseEvent: String?,
    val insiderEvent: String?,
    val color: List<String>?,
    val leftLabel: CardBoxLabelDomain?,
    val rightLabel: CardBoxLabelDomain?,
    val placeholder: Int? = null,
    val flipRotation: Int = 0
)
