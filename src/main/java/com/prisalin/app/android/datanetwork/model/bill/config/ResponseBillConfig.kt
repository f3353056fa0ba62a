/*
 * Top of the bill config response. Its two lists may hold null elements, and any missing key stays
 * null.
 */
package com.prisalin.app.android.datanetwork.model.bill.config

import com.google.gson.annotations.SerializedName

data class ResponseBillConfig(
    @SerializedName("icons")
    var icons: List<BillConfigItem?>? = null,
    @SerializedName("configs")
    var configs: List<BillConfigsItem?>? = null,
    @SerializedName("landingConfig")
    var landingConfig: LandingConfig? = null
)
