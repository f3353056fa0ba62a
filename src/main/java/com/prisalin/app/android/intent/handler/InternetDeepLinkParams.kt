/*
 * Holds the values an internet bundle deep link carries, decoded from JSON by Gson; every property
 * is var except firebaseTag, so the other fields can be changed after decoding.
 */
package com.prisalin.app.android.intent.handler

import com.prisalin.app.android.datanetwork.model.internet.pakage.phone.Prefixes
import com.google.gson.annotations.SerializedName

/**
 * The JSON key targetedCellNumber fills cellNumber, the only non-null field; lists default to
 * empty and most other fields to null, while firebaseTag has no default.
 */
data class InternetDeepLinkParams(
    @SerializedName(value = "title") var title: String? = null,
    @SerializedName(value = "description") var description: String? = null,
    @SerializedName(value = "duration") var duration: Int? = null,
    @SerializedName(value = "bundleId") var bundleId: String? = null,
    @SerializedName(value = "amount") var amount: Int? = null,
    @SerializedName(value = "targetedCellNumber") var cellNumber: String,
    @SerializedName(value = "imageId") var imageId: String? = null,
    @SerializedName(value = "name") var name: String? = null,
    @SerializedName(value = "operatorId") var operatorId: String? = null,
    @SerializedName(value = "prefixes") var prefixes: List<Prefixes>? = emptyList(),
    @SerializedName(value = "colorRange") var colorRange: List<Int>? = emptyList(),
    @SerializedName(value = "firebaseTag") val firebaseTag: String?
)
