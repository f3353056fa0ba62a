package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field defaults to null, so an absent JSON key decodes as null. Some property names differ
 * from their keys: "headerConfig" fills config and "fireBaseEventDetail" fills
 * firebaseEventDetail.
 */
data class AppFeatureRemote(
    @JsonName("uid") var uid: String? = null,
    @JsonName("categoryId") var categoryId: String? = null,
    @JsonName("name") var name: String? = null,
    @JsonName("featureName") var featureName: Int? = null,
    @JsonName("badges") var badges: List<BadgeRemote>? = null,
    @JsonName("fireBaseEvent") var fireBaseEvent: String? = null,
    @JsonName("insiderEvent") var insiderEvent: String? = null,
    @JsonName("status") var status: AppFeatureStatusRemote? = null,
    @JsonName("imageId") var imageId: String? = null,
    @JsonName("textColor") var textColor: String? = null,
    @JsonName("backgroundColor") var backgroundColor: String? = null,
    @JsonName("borderColor") var borderColor: String? = null,
    @JsonName("url") var url: String? = null,
    @JsonName("headerConfig") var config: ResponseMiniAppHeaderRemote? = null,
    @JsonName("fireBaseEventDetail") var firebaseEventDetail: PaymentEventDetailRemote? = null,
    @JsonName("insiderEventDetail") var insiderEventDetail: PaymentEventDetailRemote? = null
)
