/*
 * Gson reply to a verify request, holding only a result that defaults to an empty Result().
 */
package com.prisalin.remote.model.credit.bankAccountVerification

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseVerifyBankAccountRemote(
    @SerializedName("result") var result: Result? = Result()
)
