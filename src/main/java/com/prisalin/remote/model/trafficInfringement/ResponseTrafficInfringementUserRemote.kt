package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields are read-only vals, unlike most sibling models here.
 */
data class ResponseTrafficInfringementUserRemote(
        @b_2("cellNumber")
        val cellNumber: String? = null,
        @b_2("name")
        val name: String? = null,
        @b_2("nationalCode")
        val nationalCode: String? = null,
        @b_2("userId")
        val userId: String? = null
)
