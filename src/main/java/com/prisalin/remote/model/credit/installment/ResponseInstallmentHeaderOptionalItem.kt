package com.prisalin.remote.model.credit.installment

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each field defaults to null, so payload and actionType may be absent.
 */
data class ResponseInstallmentHeaderOptionalItem(
    @b_2("title")
    var title: String? = null,
    @b_2("payload")
    var payload: String? = null,
    @b_2("actionType")
    var actionType: String? = null
)
