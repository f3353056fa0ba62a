/*
 * Gson-mapped configuration response with businessId, bannerUrl, title, icon, a nested detail and
 * a list of menu items.
 */
package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON leave null or, for menuItems, an
 * empty list.
 */
data class ResponseNamakAbroudConfigRemote(

        @SerializedName("businessId")
        var businessId: String? = null,

        @SerializedName("bannerUrl")
        var bannerUrl: String? = null,

        @SerializedName("detail")
        var detail: Detail? = null,

        @SerializedName("menuItems")
        var menuItems: List<MenuItem> = listOf(),

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("icon")
        var icon: String? = null)
