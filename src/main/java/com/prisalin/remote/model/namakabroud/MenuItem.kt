package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * services defaults to an empty list and every other field to null. badge is read from the key
 * "badgeC2C".
 */
data class MenuItem(
    @b_2("uid")
    var uid: String? = null,
    @b_2("imageUrl")
    var imageUrl: String? = null,
    @b_2("index")
    var index: Int? = null,
    @b_2("services")
    var services: List<Service> = emptyList(),
    @b_2("status")
    var status: ResponseStatusVoucher? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("supportsSubMenu")
    var supportsSubMenu: Boolean? = null,
    @b_2("badgeC2C")
    var badge: ResponseBadge? = null,
    @b_2("type")
    var type: Int? = null
)
