package com.prisalin.app.android.intent.handler

import com.prisalin.app.android.datanetwork.model.internet.pakage.phone.Prefixes
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * cellNumber reads key targetedCellNumber and is the only non-null field. It and firebaseTag have
 * no default. prefixes and colorRange default to empty lists but still accept null.
 */
data class InternetDeepLinkParams(
    @JsonKey(value = "title") var title: String? = null,
    @JsonKey(value = "description") var description: String? = null,
    @JsonKey(value = "duration") var duration: Int? = null,
    @JsonKey(value = "bundleId") var bundleId: String? = null,
    @JsonKey(value = "amount") var amount: Int? = null,
    @JsonKey(value = "targetedCellNumber") var cellNumber: String,
    @JsonKey(value = "imageId") var imageId: String? = null,
    @JsonKey(value = "name") var name: String? = null,
    @JsonKey(value = "operatorId") var operatorId: String? = null,
    @JsonKey(value = "prefixes") var prefixes: List<Prefixes>? = emptyList(),
    @JsonKey(value = "colorRange") var colorRange: List<Int>? = emptyList(),
    @JsonKey(value = "firebaseTag") val firebaseTag: String?
)
