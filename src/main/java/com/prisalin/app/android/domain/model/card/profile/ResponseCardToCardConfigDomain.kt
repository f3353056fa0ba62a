/*
 * Wraps a single landing config, the only value it carries.
 */
package com.prisalin.app.android.domain.model.card.profile

data class ResponseCardToCardConfigDomain(
    val landingConfig: ResponseCardLandingConfigDomain
)
