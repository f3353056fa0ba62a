/*
 * Top of the cheque-guide page JSON, pairing a header string with the page's main body object.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

class ChequeGuidePageRemote(
    @SerializedName("header") var header: String? = null,
    @SerializedName("main") var main: ChequeGuidePageMainRemote? = null
)
