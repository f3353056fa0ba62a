/*
 * Combines main config and recommendations into one home response; both parts are required,
 * non-null values.
 */
package com.prisalin.mini_domain.model.charity

import base.ResponseDomain

data class ResponseCharityHomeDomain(
        val responseCharityMainConfigDomain: ResponseCharityMainConfigDomain,
        val responseCharityRecommendationDomain: ResponseCharityRecommendationDomain
) : ResponseDomain
