/*
 * Holds one receipt line parsed by Gson: a title, an amount kept as text, and a bold flag.
 */
package com.prisalin.app.android.datanetwork.model.credit.nationalCode

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing key stays null.
 */
data class Receipt(

        @field:SerializedName("title")
        var title: String? = null,

        @field:SerializedName("amount")
        var amount: String? = null,

        @field:SerializedName("bold")
        var bold: Boolean? = null
)
