package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only "banner" has no default and is non-null, so it must always be supplied.
 */
data class ResponseRepeatTransActionConfigC2CRemote(
        @JsonKey(value = "banner") val banner: ResponseBannerRepeatTransActionC2CRemote,
        @JsonKey(value = "icons") var icons: List<String>? = null


)
