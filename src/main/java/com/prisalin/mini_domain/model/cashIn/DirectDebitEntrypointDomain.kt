/*
 * Pairs a feature action with an optional title and URL.
 */
package com.prisalin.mini_domain.model.cashIn

import com.prisalin.mini_domain.model.home.FeatureActionType

data class DirectDebitEntrypointDomain(
    val featureName: FeatureActionType,
    val title: String?,
    val url: String?
)
