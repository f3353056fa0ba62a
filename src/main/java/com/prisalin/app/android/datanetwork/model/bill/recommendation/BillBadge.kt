package com.prisalin.app.android.datanetwork.model.bill.recommendation

import com.google.gson.annotations.SerializedName as b_2

/**
 * All fields default to null, so BillBadge() with no arguments is valid.
 */
data class BillBadge(
    @b_2("text")
    var text: String? = null,
    @b_2("textColor")
    var textColor: Int? = null,
    @b_2("backgroundColor")
    var backgroundColor: Int? = null
)
