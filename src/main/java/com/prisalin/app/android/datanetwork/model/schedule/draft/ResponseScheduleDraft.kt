/*
 * Gson-mapped reply to a schedule draft request, carrying the shared Result and the first run time
 * as a string.
 */
package com.prisalin.app.android.datanetwork.model.schedule.draft

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

data class ResponseScheduleDraft(

    @field:SerializedName("result")
    var result: Result? = null,

    @field:SerializedName("firstRun")
    var firstRun: String? = null
)
