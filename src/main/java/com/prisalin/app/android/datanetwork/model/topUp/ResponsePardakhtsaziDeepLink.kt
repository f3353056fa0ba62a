package com.prisalin.app.android.datanetwork.model.topUp

import com.prisalin.app.android.datanetwork.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are nullable with null defaults, so callers must handle either one being absent.
 */
data class ResponsePardakhtsaziDeepLink(@b_2("result") val result: Result? = null,
                                        @b_2("cardInfo") val cardInfo: ResponsePardakhtsaziDeepLinkCardInfo? = null,
                                        )
