/*
 * A Gson-mapped name/value pair with an index; each field stays null when its JSON key is absent.
 */
package com.prisalin.remote.model.schedule

import com.google.gson.annotations.SerializedName

data class DetailItem(
    @SerializedName("index")
    var index: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("value")
    var value: String? = null
)
