package com.prisalin.sdkv2.data.remote

import pinsheet.PayByPinRequestBody
import com.prisalin.sdkv2.data.remote.model.ResponseCardsOTPRemote
import com.prisalin.sdkv2.data.remote.model.ResponseInAppTACAcceptRemote
import com.prisalin.sdkv2.data.remote.model.ResponseInAppTACRemote
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import com.prisalin.sdkv2.data.remote.model.ResponseReceiptShareRemote
import com.prisalin.sdkv2.data.remote.model.ResponseSelectFeatureRemote
import com.prisalin.sdkv2.data.remote.model.ResponseSendOtpRemote
import com.prisalin.sdkv2.data.remote.model.wallet.ResponseWalletBalanceRemote
import com.prisalin.sdkv2.domain.requestbody.PayByWalletRequestBody
import com.prisalin.sdkv2.domain.requestbody.RequestBodyCardsOTP
import com.prisalin.sdkv2.domain.requestbody.RequestBodyPayCard
import com.prisalin.sdkv2.domain.requestbody.SelectFeatureRequestBody
import com.prisalin.sdkv2.domain.requestbody.VerifyOtpRequestBody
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

    /** url is a PIN-protected feature's payUrl; the signed-in user's PIN pays the ticket. */
    @POST
    suspend fun payByPin(@Url url: String, @Body body: PayByPinRequestBody): ResponsePaymentReceiptRemote

    /** A one-time code for paying the ticket from the wallet, sent to the user; the answer names who it was sent for. */
    @POST("sdk/otp")
    suspend fun sendOtp(@Body body: PayByWalletRequestBody): ResponseSendOtpRemote

    /** The code typed: the right one pays the ticket from the wallet, and the answer is the payment's receipt. */
    @POST("sdk/otp/verify")
    suspend fun verifyOtp(@Body body: VerifyOtpRequestBody): ResponsePaymentReceiptRemote

    /** The card's one-time password for paying, sent to its holder by SMS. */
    @POST("sdk/cards/otp")
    suspend fun sendCardOtp(@Body body: RequestBodyCardsOTP): ResponseCardsOTPRemote

    /** The card with its CVV2 and one-time password pays the ticket; the answer is the payment's receipt. */
    @POST("sdk/pay/card")
    suspend fun payByCard(@Body body: RequestBodyPayCard): ResponsePaymentReceiptRemote

    /** The web address of a paid ticket's receipt. */
    @GET("sdk/receipts/share")
    suspend fun receiptShareUrl(@Query("ticket") ticket: String): ResponseReceiptShareRemote

    /** The SDK's terms for the signed-in user: their page, and whether they are still to be accepted. */
    @GET("sdk/tac")
    suspend fun inAppTac(@Query("ticket") ticket: String): ResponseInAppTACRemote

    @POST("sdk/tac/accept")
    suspend fun acceptInAppTac(@Query("ticket") ticket: String): ResponseInAppTACAcceptRemote
}
