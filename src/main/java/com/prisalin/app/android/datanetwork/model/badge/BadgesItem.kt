/*
 * Gson model for one badge; every field is nullable and stays null when its JSON key is absent.
 */
package com.prisalin.app.android.datanetwork.model.badge

import com.google.gson.annotations.SerializedName

data class BadgesItem(

    @SerializedName("uid")
    var uid: String? = null,

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("feature")
    var feature: String? = null
)
