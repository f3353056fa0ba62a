/*
 * Carries a cheque guide response for Gson: a result status, a title and a list of pages.
 */
package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so it has no generated equals or copy.
 */
class ResponseChequeGuideRemote(@field:SerializedName("result")
                                var result: Result? = null,
                                @field:SerializedName("title")
                                var title: String? = null,
                                @field:SerializedName("pages")
                                var pages: List<ChequeGuidePageRemote>? = null)
