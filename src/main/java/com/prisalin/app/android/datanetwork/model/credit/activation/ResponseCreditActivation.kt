package com.prisalin.app.android.datanetwork.model.credit.activation

import com.prisalin.app.android.datanetwork.model.Result

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field may be null. A null steps or stepRequirements list is distinct from an empty one.
 * Nothing here checks the range of status or color, or the units of the dates.
 */
data class ResponseCreditActivation(
    @b_2("result") var result: Result? = null,
    @b_2("activationCode") var activationCode: String? = null,
    @b_2("steps") var steps: List<Step>? = null,
    @b_2("status") var status: Int? = null,
    @b_2("creationDate") var creationDate: Long? = null,
    @b_2("completedDate") var completedDate: Long? = null,
    @b_2("description") var description: String? = null,
    @b_2("color") var color: Int? = null,
    @b_2("image") var image: String? = null,
    @b_2("thumbnail") var thumbnail: String? = null,
    @b_2("title") var title: String? = null,
    @b_2("stepRequirements") var stepRequirements: List<ResponseStepRequirements> ?=null
)
