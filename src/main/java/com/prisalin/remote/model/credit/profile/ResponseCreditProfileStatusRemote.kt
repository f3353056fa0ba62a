package com.prisalin.remote.model.credit.profile

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Unlike the other fields, result defaults to a new Result() instead of null. status and
 * checkCountDown are raw numbers with no range check.
 */
data class ResponseCreditProfileStatusRemote(
    @b_2("result")
    var result: Result? = Result(),
    @b_2("pageTitle")
    var pageTitle: String? = null,
    @b_2("status")
    var status: Int? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("message")
    var message: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("checkCountDown")
    var checkCountDown: Long? = null,
    @b_2("buttonLabel")
    var buttonLabel: String? = null,
    @b_2("retryable")
    var retryable: Boolean? = null,
    @b_2("preRegisterInfo")
    var preRegisterInfo: ResponsePreRegisterLightInfoRemote? = null,
    @b_2("fieldErrors")
    var fieldErrors: List<ResponseCreditProfileMessageRemote>? = null

)
