/*
 * Gson-mapped festival detail response carrying a result, header and footer images, a description
 * and the FestivalItem list.
 */
package com.prisalin.app.android.datanetwork.model.festival

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result
import java.util.LinkedList

data class ResponseFestivalDetail(

        @SerializedName("result")
        var result: Result? = null,

        @SerializedName("footerImg")
        var footerImg: String? = null,

        @SerializedName("description")
        var description: String? = null,

        @SerializedName("items")
        var items: LinkedList<FestivalItem>? = null,

        @SerializedName("headerImg")
        var headerImg: String? = null
)
