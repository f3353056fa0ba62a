/*
 * Holds one banner's data; only url can change, and it starts as null.
 */
package com.prisalin.mini_domain.model.home

data class BannersDomain(
    val value: String,
    val fireBaseEvent: String?,
    val insiderEvent: String?,
    val featureName: FeatureActionType,
    var url: String? = null,
    val ratio: Double,
    val type: BannerType
)
