/*
 * Pairs a card box with its action bar, both nested JSON objects mapped by Gson.
 */
package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName

data class CardBoxDetailRemote(
    @SerializedName("card")
    var card: CardBoxRemote? = null,

    @SerializedName("actionBar")
    var actionBar: ActionBarRemote? = null
)
