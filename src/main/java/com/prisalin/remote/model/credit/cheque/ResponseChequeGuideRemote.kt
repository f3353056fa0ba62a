package com.prisalin.remote.model.credit.cheque

import com.prisalin.remote.model.Result
import com.google.gson.annotations.SerializedName as b_2

/**
 * Not a data class, so equality compares references and no copy() is generated.
 */
class ResponseChequeGuideRemote(@field:b_2("result")
                                var result: Result? = null,
                                @field:b_2("title")
                                var title: String? = null,
                                @field:b_2("pages")
                                var pages: List<ChequeGuidePageRemote>? = null)
