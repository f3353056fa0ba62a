/*
 * Gson reads the JSON array under the key feeds into banners; either field stays null when its key
 * is absent.
 */
package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

data class ResponseHomeBannersRemote(
        @SerializedName("result") var result: Result? = null,
        @SerializedName("feeds") var banners: List<BannersRemote>? = null
)
