/*
 * Holds settings for a tolls landing screen: hint and title texts, Int colors, image identifier
 * strings and a colorRange list of Ints.
 */
package com.prisalin.mini_domain.model.toll

/**
 * Every property is a var, so equals and hashCode follow values that may change after the object
 * is created.
 */
data class ResponseGetTollsLandingConfigDomain(
        var bottomHintColor: Int,
        var bottomHintMessage: String,
        var calenderImageId: String,
        var clockImageColor: Int,
        var clockImageId: String,
        var colorRange: List<Int>,
        var deselectedAllImageId: String,
        var imageId: String,
        var payHintMessage: String,
        var payTitle: String,
        var selectAllImageId: String,
        var sortImageId: String,
        var titleHintColor: Int,
        var titleHintMessage: String
)
