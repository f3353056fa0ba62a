/*
 * Describes one festival entry through nullable, mutable fields: position index, icon, text,
 * point, a list of integer colours, and the FeatureActionType it maps to.
 */
package com.prisalin.mini_domain.model.festival

import com.prisalin.mini_domain.model.home.FeatureActionType

data class FestivalItemDomain(
    var index: Int?,
    var icon: String?,
    var text: String?,
    var point: String?,
    var color: List<Int>?,
    var featureName: FeatureActionType?
)
