/*
 * Holds the page title, texts, image id, button label and feature action that together describe
 * one digital-sign state screen.
 */
package com.prisalin.mini_domain.model.credit.creditDigitalSign

import com.prisalin.mini_domain.model.home.FeatureActionType

class ResponseCreditDigitalSignStateDomain(
    val pageTitle: String,
    val title: String,
    val message: String,
    val imageId: String,
    val buttonLabel: String,
    val featureType: FeatureActionType
)
