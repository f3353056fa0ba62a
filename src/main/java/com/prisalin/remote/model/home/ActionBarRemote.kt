/*
 * Gson model holding up to three action bar variants, read from the JSON keys "0", "1" and "2".
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class ActionBarRemote(
    @SerializedName("0") val textActionBar: TextActionBarRemote? = null,
    @SerializedName("1") val oneButtonActionBar: OneButtonActionBarRemote? = null,
    @SerializedName("2") val twoButtonActionBar: TwoButtonActionBarRemote? = null

)
