package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Property banners is tagged "feeds", so the Kotlin name and the tag differ.
 */
data class ResponseHomeBannersRemote(
        @b_2("result") var result: Result? = null,
        @b_2("feeds") var banners: List<BannersRemote>? = null
)
