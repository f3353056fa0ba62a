/*
 * Carries feedback content, version name and code, idfa, push token and a category id, each
 * written under its JSON key by Gson.
 */
package com.prisalin.app.android.datanetwork.model.feedback

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, and a default Gson instance leaves null fields out when
 * serializing.
 */
data class RequestFeedback(

    @field:SerializedName("versionName")
    var versionName: String? = null,

    @field:SerializedName("versionCode")
    var versionCode: String? = null,

    @field:SerializedName("idfa")
    var idfa: String? = null,

    @field:SerializedName("content")
    var content: String? = null,

    @field:SerializedName("pushNotifToken")
    var pushNotifToken: String? = null,

    @field:SerializedName("categoryId")
    var categoryId: Int? = null
)
