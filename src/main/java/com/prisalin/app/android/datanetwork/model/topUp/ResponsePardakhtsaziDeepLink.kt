/*
 * Gson-mapped response pairing the shared Result with optional card details; both fields are
 * nullable, so a missing key leaves null.
 */
package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName

data class ResponsePardakhtsaziDeepLink(@SerializedName("result") val result: Result? = null,
                                        @SerializedName("cardInfo") val cardInfo: ResponsePardakhtsaziDeepLinkCardInfo? = null,
                                        )
