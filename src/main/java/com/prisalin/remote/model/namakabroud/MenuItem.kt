/*
 * Gson model for one menu entry with its services, status, badge and display data.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

/**
 * The JSON key badgeC2C fills badge; services defaults to an empty list and other fields to null.
 */
data class MenuItem(
    @SerializedName("uid")
    var uid: String? = null,
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("index")
    var index: Int? = null,
    @SerializedName("services")
    var services: List<Service> = emptyList(),
    @SerializedName("status")
    var status: ResponseStatusVoucher? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("supportsSubMenu")
    var supportsSubMenu: Boolean? = null,
    @SerializedName("badgeC2C")
    var badge: ResponseBadge? = null,
    @SerializedName("type")
    var type: Int? = null
)
