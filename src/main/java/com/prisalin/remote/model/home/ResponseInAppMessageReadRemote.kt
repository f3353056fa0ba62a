package com.prisalin.remote.model.home

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Holds only result, so no other key gets a property here.
 */
data class ResponseInAppMessageReadRemote(
        @b_2("result") var result: Result? = null
)
