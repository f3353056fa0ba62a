package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields default to null, so Info() with no arguments is valid.
 */
data class Info(
    @b_2("label")
    var label: String? = null,
    @b_2("value")
    var value: String? = null
)
