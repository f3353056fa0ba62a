package com.prisalin.remote.model.namakabroud

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every parameter has a default, so a no-argument constructor exists; menuItems starts as an empty
 * list, not null.
 */
data class ResponseNamakAbroudConfigRemote(

        @b_2("businessId")
        var businessId: String? = null,

        @b_2("bannerUrl")
        var bannerUrl: String? = null,

        @b_2("detail")
        var detail: Detail? = null,

        @b_2("menuItems")
        var menuItems: List<MenuItem> = listOf(),

        @b_2("title")
        var title: String? = null,

        @b_2("icon")
        var icon: String? = null)
