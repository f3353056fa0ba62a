/*
 * Holds a repeat-transaction config read by Gson from JSON: a required banner and optional icon
 * strings.
 */
package com.prisalin.remote.model.card2card

import com.google.gson.annotations.SerializedName

data class ResponseRepeatTransActionConfigC2CRemote(
        @SerializedName(value = "banner") val banner: ResponseBannerRepeatTransActionC2CRemote,
        @SerializedName(value = "icons") var icons: List<String>? = null


)
