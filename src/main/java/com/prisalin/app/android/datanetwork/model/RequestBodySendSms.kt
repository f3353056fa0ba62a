/*
 * Request body for sending an SMS, holding device details, a cell number and a referral code, each
 * nullable.
 */
package com.prisalin.app.android.datanetwork.model

import com.google.gson.annotations.SerializedName

data class RequestBodySendSms(
        @SerializedName("device")
        var device : Device? = null,
        @SerializedName("cellNumber")
        var cellNumber: String? =null,
        @SerializedName("referralCode")
        var referralCode :String? = null
)
