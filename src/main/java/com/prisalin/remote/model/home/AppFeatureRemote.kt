/*
 * Holds one feature entry that Gson builds from JSON. It nests a badge list, an
 * AppFeatureStatusRemote, a header config and two event detail objects, and each of them is read
 * through its own SerializedName key.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so Kotlin also generates a no-arg constructor
 * and any absent JSON key stays null. Key and name differ in two places: headerConfig fills
 * config, and fireBaseEventDetail fills firebaseEventDetail.
 */
data class AppFeatureRemote(
    @SerializedName("uid") var uid: String? = null,
    @SerializedName("categoryId") var categoryId: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("featureName") var featureName: Int? = null,
    @SerializedName("badges") var badges: List<BadgeRemote>? = null,
    @SerializedName("fireBaseEvent") var fireBaseEvent: String? = null,
    @SerializedName("insiderEvent") var insiderEvent: String? = null,
    @SerializedName("status") var status: AppFeatureStatusRemote? = null,
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("textColor") var textColor: String? = null,
    @SerializedName("backgroundColor") var backgroundColor: String? = null,
    @SerializedName("borderColor") var borderColor: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("headerConfig") var config: ResponseMiniAppHeaderRemote? = null,
    @SerializedName("fireBaseEventDetail") var firebaseEventDetail: PaymentEventDetailRemote? = null,
    @SerializedName("insiderEventDetail") var insiderEventDetail: PaymentEventDetailRemote? = null
)
