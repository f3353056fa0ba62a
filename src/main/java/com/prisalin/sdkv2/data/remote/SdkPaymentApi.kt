package com.prisalin.sdkv2.data.remote

import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import com.prisalin.sdkv2.data.remote.model.ResponseSelectFeatureRemote
import com.prisalin.sdkv2.data.remote.model.wallet.ResponseWalletBalanceRemote
import com.prisalin.sdkv2.domain.requestbody.PayByWalletRequestBody
import com.prisalin.sdkv2.domain.requestbody.SelectFeatureRequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The payment SDK's backend calls (kotlinx.serialization models). */
internal interface SdkPaymentApi {

    @POST("sdk/features/select")
    suspend fun selectFeature(@Body body: SelectFeatureRequestBody): ResponseSelectFeatureRemote

    @GET("sdk/wallet/balance")
    suspend fun walletBalance(@Query("ticket") ticket: String): ResponseWalletBalanceRemote

    /** url is the payUrl the selected feature's answer gave. */
    @POST
    suspend fun payByWallet(@Url url: String, @Body body: PayByWalletRequestBody): ResponsePaymentReceiptRemote
}
