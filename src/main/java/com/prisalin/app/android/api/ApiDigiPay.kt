/*
 * Declares, as one Retrofit interface, the HTTP calls behind bills, top-up, internet packages, QR
 * campaigns, wallet transfer and cash-out, credit, logout, app versions, profile and congestion
 * plates. Each method is one request. Its annotation's relative path is resolved against the
 * Retrofit base URL, @Path arguments fill the matching braces, @Query arguments become query
 * parameters, and a @Body argument is written by the configured converter. Results come back as an
 * RxJava Single (one parsed body or an error) or a Completable (completion or an error), and a
 * request goes out only when subscribed. The interface keeps no state; calls depend on one another
 * only through values they pass, such as the fund provider code and credit id that the
 * credit/{fundProviderCode}/{creditId} calls take.
 */
package com.prisalin.app.android.api

import com.prisalin.app.android.datanetwork.model.credit.config.ResponseCreditConfig
import com.prisalin.app.android.datanetwork.model.bill.RequestBill
import com.prisalin.app.android.datanetwork.model.bill.ResponseBillInquiry
import com.prisalin.app.android.datanetwork.model.bill.ResponseBillProcess
import com.prisalin.app.android.datanetwork.model.bill.config.ResponseBillConfig
import com.prisalin.app.android.datanetwork.model.bill.mobile.ResponseMobileBillInquiry
import com.prisalin.app.android.datanetwork.model.bill.recommendation.RequestUpdateBillRecommendation
import com.prisalin.app.android.datanetwork.model.bill.recommendation.ResponseBillRecommendation
import com.prisalin.app.android.datanetwork.model.bill.recommendation.ResponseBillUpdate
import com.prisalin.app.android.datanetwork.model.internet.pakage.config.ResponseGetConfigInternetPackage
import com.prisalin.app.android.datanetwork.model.internet.pakage.confirm.RequestCreateInternetPackage
import com.prisalin.app.android.datanetwork.model.internet.pakage.confirm.ResponseCreateInternetPackage
import com.prisalin.app.android.datanetwork.model.internet.pakage.list.RequestInternetPackage
import com.prisalin.app.android.datanetwork.model.internet.pakage.list.ResponseInternetPackageOperator
import com.prisalin.app.android.datanetwork.model.internet.pakage.phone.ResponseAllOperators
import com.prisalin.app.android.datanetwork.model.qr.ResponseQrCampaignStatus
import com.prisalin.app.android.datanetwork.model.topUp.RequestBodyTopUp
import com.prisalin.app.android.datanetwork.model.topUp.ResponseOperator
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfig
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpCreated
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfo
import com.prisalin.app.android.datanetwork.model.topUp.recommendation.ResponseTopUpRecommendation
import com.prisalin.app.android.datanetwork.model.wallet.transfer.ResponseWalletsTransferRemote
import com.prisalin.app.android.datanetwork.model.wallet.transfer.RequestCreateWalletTransferTicket
import com.prisalin.app.android.datanetwork.model.wallet.transfer.ResponseCreateWalletTransferTicket
import com.prisalin.app.android.datanetwork.model.iban.ResponseIbanProfile
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's backend service (Retrofit), also looked up as ApiService. Each feature adds the calls its
 * use cases make, as a block of its own.
 */
interface ApiDigiPay {

    // --- bills, top-up, internet packages, QR ---
    @GET("bills/config")
    fun billConfig(@Query("type") type: String?): Single<ResponseBillConfig>

    /**
     * Same method, path and parameters as recommendations below, so both send identical requests.
     * type fills the path segment, and billType is left out of the query string when it is null.
     */
    @GET("bills/recommendations/{type}")
    fun billRecommendation(@Path("type") type: String, @Query("billType") billType: String?): Single<ResponseBillRecommendation>

    /**
     * Sends the identical request to billRecommendation, so a change to this endpoint has to be
     * made in both declarations to keep them in step.
     */
    @GET("bills/recommendations/{type}")
    fun recommendations(@Path("type") type: String, @Query("billType") billType: String?): Single<ResponseBillRecommendation>

    /**
     * A PUT to the same path the two GET calls read, carrying the change in
     * RequestUpdateBillRecommendation. Its response type is shared with deleteRecommendation.
     */
    @PUT("bills/recommendations/{type}")
    fun updateRecommendation(@Path("type") type: String, @Body body: RequestUpdateBillRecommendation): Single<ResponseBillUpdate>

    /**
     * type and id are separate path segments, and Retrofit URL-encodes each value before placing
     * it in the URL.
     */
    @DELETE("bills/recommendations/{type}/{id}")
    fun deleteRecommendation(@Path("type") type: String, @Path("id") id: String): Single<ResponseBillUpdate>

    /**
     * The phone number is sent as a path segment. type is an optional integer query parameter that
     * Retrofit drops from the URL when it is null.
     */
    @GET("bills/mobile/{phoneNumber}")
    fun mobileBill(@Path("phoneNumber") phoneNumber: String, @Query("type") type: Int?): Single<ResponseMobileBillInquiry>

    /**
     * Inquiry and payment take the same RequestBill body. This call posts it to a fixed path,
     * while processBill posts it to a URL supplied at run time.
     */
    @POST("bills/inquiry")
    fun validateBill(@Body body: RequestBill): Single<ResponseBillInquiry>

    @POST
    fun processBill(@Url payUrl: String, @Body body: RequestBill): Single<ResponseBillProcess>

    /**
     * A GET with no parameters. As with every Single here, an HTTP error status arrives as an
     * error in the Single rather than as an emitted value.
     */
    @GET("topup/config")
    fun geTopUpConfig(): Single<ResponseTopUpConfig>

    /**
     * The prefix string is sent as one URL-encoded path segment, and the Single emits the
     * ResponseOperator the server returns for it.
     */
    @GET("topup/operators/prefix/{prefix}")
    fun phoneOperator(@Path("prefix") prefix: String): Single<ResponseOperator>

    /**
     * operator is an Int in the path here, while internetPackages takes operatorId as a String;
     * both end up as text in the URL. feature is always sent as a query parameter, because a
     * non-null Int cannot be left out.
     */
    @GET("topup/info/{operator}")
    fun topUpInfo(@Path("operator") operator: Int, @Query("feature") feature: Int): Single<ResponseTopUpInfo>

    @GET("topup/recommendations")
    fun topUpRecommendation(): Single<ResponseTopUpRecommendation>

    /**
     * Creates the top-up from RequestBodyTopUp. Subscribing to the returned Single a second time
     * sends the POST again, so a retry operator placed on it repeats the creation.
     */
    @POST("topup")
    fun createTopUp(@Body body: RequestBodyTopUp): Single<ResponseTopUpCreated>

    @GET("internet-packages/config")
    fun getConfigInternetPackage(): Single<ResponseGetConfigInternetPackage>

    @GET("internet-packages/operators")
    fun operators(): Single<ResponseAllOperators>

    /**
     * The operator is chosen by the path segment, and the rest of the request travels in the
     * RequestInternetPackage body, since this is a POST.
     */
    @POST("internet-packages/operators/{operatorId}")
    fun internetPackages(@Path("operatorId") operatorId: String, @Body body: RequestInternetPackage): Single<ResponseInternetPackageOperator>

    @POST("internet-packages")
    fun createInternetPackage(@Body body: RequestCreateInternetPackage): Single<ResponseCreateInternetPackage>

    /**
     * code is URL-encoded into a single path segment, so a value containing reserved characters
     * still forms one segment rather than several.
     */
    @GET("qr/campaign/{code}")
    fun qrCampaignStatus(@Path("code") code: String): Single<ResponseQrCampaignStatus>
    // --- end of bills, top-up, internet packages, QR ---

    // --- wallet, cash-out ---
    @GET("wallets/transfer/config")
    fun walletTransferConfig(): Single<ResponseWalletsTransferRemote>

    @POST("wallets/transfer/ticket")
    fun createWalletTransferTicket(@Body body: RequestCreateWalletTransferTicket): Single<ResponseCreateWalletTransferTicket>

    /**
     * The IBAN goes into the segment before "/profile". Retrofit encodes it rather than trimming
     * it, so any spaces in the string are sent encoded.
     */
    @GET("iban/{iban}/profile")
    fun ibanProfile(@Path("iban") iban: String): Single<ResponseIbanProfile>

    /**
     * The response type is written fully qualified from the data.model.cashout package, unlike the
     * imported datanetwork types. All three cash-out calls below read their types from that
     * package.
     */
    @GET("cash-out/info")
    fun cashoutInfo(): Single<com.prisalin.app.android.data.model.cashout.CardInfoResponse>

    /**
     * nationalCode is non-null, so the query parameter is present on every request. The annotation
     * is written fully qualified but is the same Query that is imported above.
     */
    @GET("cash-out/ibans")
    fun ibansTarget(@retrofit2.http.Query("nationalCode") nationalCode: String): Single<com.prisalin.app.android.data.model.cashout.IbansResponse>

    /**
     * Posts RegisterCashOutBody. As with the other POSTs, subscribing to the Single again sends
     * the request again.
     */
    @POST("cash-out")
    fun registerCashOut(@Body body: com.prisalin.app.android.data.model.cashout.RegisterCashOutBody): Single<com.prisalin.app.android.data.model.cashout.RegisterCashOutApiResponse>

    /**
     * Returns the same ResponseUserProfile type as profile(), but for the cell number placed in
     * the path rather than with no argument.
     */
    @GET("wallets/profile/{cellNumber}")
    fun walletProfile(@Path("cellNumber") cellNumber: String): Single<com.prisalin.app.android.datanetwork.model.setting.ResponseUserProfile>
    // --- end of wallet, cash-out ---

    // --- credit ---
    @GET("credit/config")
    fun creditConfig(): Single<ResponseCreditConfig>
    /**
     * Lists the credit wallets with no arguments. The next call addresses one wallet by creditId
     * under the same credit/wallets path.
     */
    @GET("credit/wallets")
    fun creditWallets(): Single<com.prisalin.app.android.datanetwork.model.credit.wallet.ResponseCreditWallet>
    @GET("credit/wallets/{creditId}")
    fun creditWalletFundProviderCode(@Path("creditId") creditId: String): Single<com.prisalin.app.android.datanetwork.model.credit.wallet.ResponseCreditWalletFundProviderCode>
    @GET("credit/volunteers/state")
    fun volunteersState(): Single<com.prisalin.app.android.datanetwork.model.credit.inquiry.ResponseVolunteerState>
    @GET("credit/volunteers/onboarding")
    fun volunteersOnBoarding(): Single<com.prisalin.app.android.datanetwork.model.credit.onBoarding.ResponseCreditOnBoardingItems>
    @POST("credit/volunteers/onboarding")
    fun submitCreditOnBoard(): Single<com.prisalin.app.android.datanetwork.model.credit.onBoarding.ResponseSubmitCreditOnBoard>
    /**
     * The digipay and bank scores share ResponseCreditScore with inquiryBankScore, which differs
     * in being scoped to a fund provider code and credit id.
     */
    @GET("credit/scores/digipay")
    fun getScoresDigiPay(): Single<com.prisalin.app.android.datanetwork.model.credit.score.ResponseCreditScore>
    @GET("credit/scores/bank")
    fun getScoresBank(): Single<com.prisalin.app.android.datanetwork.model.credit.score.ResponseCreditScore>
    @GET("credit/tac")
    fun tacCreditInfo(): Single<com.prisalin.app.android.datanetwork.model.credit.tac.ResponseCreditTac>
    // credit registration steps: the activation's steps, activating, a step's data
    @GET("credit/{fundProviderCode}/{creditId}/activation")
    fun creditActivation(@Path("fundProviderCode") fundProviderCode: Int, @Path("creditId") creditId: String): Single<com.prisalin.app.android.datanetwork.model.credit.activation.ResponseCreditActivation>
    /**
     * fundProviderCode is a String here, while creditActivation and chequeDetail take an Int.
     * Retrofit writes either with toString, so the same number yields the same URL.
     */
    @POST("credit/{fundProviderCode}/{creditId}/activate")
    fun activateCredit(@Path("fundProviderCode") fundProviderCode: String, @Path("creditId") creditId: String): Single<com.prisalin.app.android.datanetwork.model.credit.activate.ResponseCreditProfileActivate>
    @GET("credit/{fundProviderCode}/{creditId}/cheque")
    fun chequeDetail(@Path("fundProviderCode") fundProviderCode: Int, @Path("creditId") creditId: String): Single<com.prisalin.app.android.datanetwork.model.credit.cheque.detail.ResponseChequeDetail>
    @GET("credit/{fundProviderCode}/{creditId}/scores/bank")
    fun inquiryBankScore(@Path("fundProviderCode") fundProviderCode: Int, @Path("creditId") creditId: String): Single<com.prisalin.app.android.datanetwork.model.credit.score.ResponseCreditScore>
    /**
     * The parameter is named fundProviderCodeDomain, but the annotation's name binds it to
     * {fundProviderCode}. stepCode fills the third placeholder.
     */
    @GET("credit/{fundProviderCode}/{creditId}/steps/{stepCode}/flows")
    fun getCreditChequeStepFlows(@Path("fundProviderCode") fundProviderCodeDomain: Int, @Path("creditId") creditId: String, @Path("stepCode") stepCode: Int): Single<com.prisalin.app.android.datanetwork.model.credit.steps.ResponseCreditChequeStepFlowsRemote>
    // credit use cases: the profile and its form's rules, provinces, pre-registration, the bank score inquiry
    // (config, national code, one-time code), plans' receipts, documents, the cheque saved and confirmed, the
    // terms accepted, the volunteer inquiry, a contract's detail, an instalment's payment order and ticket
    @GET("credit/profile")
    fun creditProfile(): Single<com.prisalin.app.android.datanetwork.model.credit.profile.ResponseCreditProfile>
    /**
     * Retrofit binds arguments by their annotations, so neither the body coming first nor
     * providerId filling {fundProviderCode} changes the URL or the body.
     */
    @PUT("credit/{fundProviderCode}/{creditId}/profile")
    fun updateCreditProfile(@Body body: com.prisalin.app.android.datanetwork.model.credit.profile.RequestUpdateCreditProfile, @Path("fundProviderCode") providerId: String, @Path("creditId") creditId: String): Single<com.prisalin.app.android.datanetwork.model.credit.profile.ResponseUpdateCreditProfile>
    @GET("credit/{fundProviderCode}/{creditId}/profile/rules")
    fun creditValidationRules(@Path("fundProviderCode") fundProviderCode: Int, @Path("creditId") creditId: String): Single<com.prisalin.app.android.datanetwork.model.credit.validation.rule.ResponseCreditProfileFormValidationRule>
    @GET("provinces")
    fun provinces(): Single<com.prisalin.app.android.datanetwork.model.provinces.ResponseProvince>
    @POST("credit/volunteers/pre-registration")
    fun volunteersPreRegistration(@Body requestPreCreditRegistration: com.prisalin.app.android.datanetwork.model.credit.registration.RequestPreCreditRegistration): Single<com.prisalin.app.android.datanetwork.model.credit.registration.ResponsePreCreditRegistration>
    @GET("credit/bank-score/config")
    fun getBankScoreConfig(): Single<com.prisalin.app.android.datanetwork.model.credit.nationalCode.ResponseCreditNationalCode>
    /**
     * A POST that carries the national code as a query parameter and has no body.
     */
    @POST("credit/bank-score/national-code")
    fun postNationalCode(@Query("nationalCode") nationalCode: String): Single<com.prisalin.app.android.datanetwork.model.credit.nationalCode.ResponsePostNationalCode>
    /**
     * The arguments list trackingCode first, yet the path puts fundProviderCode before
     * trackingCode, and otp is a query parameter. All three are Strings, so swapping two of them
     * at a call site still compiles and addresses a different resource.
     */
    @POST("credit/{fundProviderCode}/bank-score/{trackingCode}/otp")
    fun postCreditOtp(@Path("trackingCode") trackingCode: String, @Path("fundProviderCode") fundProviderCode: String, @Query("otp") otp: String): Single<com.prisalin.app.android.datanetwork.model.credit.otp.ResponseCreditPostOtp>
    @GET("credit/plans/{planId}/receipt")
    fun creditPlanReceipt(@Path("planId") planId: String): Single<com.prisalin.app.android.datanetwork.model.credit.plans.ResponseCreditPlanReceipt>
    @GET("credit/plans") // the credit plans
    fun creditPlans(): Single<com.prisalin.app.android.datanetwork.model.credit.plans.ResponseCreditPlans>
    @retrofit2.http.Multipart
    @POST("credit/{fundProviderCode}/{creditId}/docs/{fieldName}")
    fun uploadCreditDoc(@retrofit2.http.Part file: okhttp3.MultipartBody.Part, @Path("fundProviderCode") fundProviderCode: String, @Path("creditId") creditId: String, @Path("fieldName") fieldName: String): Single<com.prisalin.app.android.datanetwork.model.credit.upload.ResponseCreditUploadDoc>
    /**
     * Posts with no body. cardType goes as a required integer query parameter, and the provider
     * code is an Int here, unlike the String in uploadCreditDoc.
     */
    @POST("credit/{fundProviderCode}/{creditId}/docs/submit")
    fun submitCreditUploadDoc(@Path("fundProviderCode") fundProviderCode: Int, @Path("creditId") creditId: String, @Query("cardType") cardTypeDomain: Int): Single<com.prisalin.app.android.datanetwork.model.credit.upload.ResponseSubmitCreditUploadDoc>
    @POST("credit/{fundProviderCode}/{creditId}/cheque")
    fun saveChequeDetail(@Path("fundProviderCode") fundProviderCode: String, @Path("creditId") creditId: String, @Body body: com.prisalin.app.android.datanetwork.model.credit.cheque.detail.save.RequestSaveChequeDetail): Single<com.prisalin.app.android.datanetwork.model.credit.cheque.detail.save.ResponseSaveChequeDetail>
    /**
     * Like saveChequeDetail, this takes the provider code as a String and sends a JSON-converted
     * body under the same credit/{fundProviderCode}/{creditId}/cheque prefix.
     */
    @POST("credit/{fundProviderCode}/{creditId}/cheque/upload/confirm")
    fun confirmUploadCheque(@Path("fundProviderCode") fundProviderCode: String, @Path("creditId") creditId: String, @Body body: com.prisalin.app.android.datanetwork.model.credit.cheque.upload.RequestConfirmUploadCheque): Single<com.prisalin.app.android.datanetwork.model.credit.cheque.upload.ResponseConfirmUploadCheque>
    /**
     * Posts to the same credit/tac path that tacCreditInfo reads, with no body.
     */
    @POST("credit/tac")
    fun acceptCreditTac(): Single<com.prisalin.app.android.datanetwork.model.credit.tac.ResponseAcceptCreditTac>
    /**
     * page is a required Int query parameter, so each page is fetched by a separate request.
     */
    @GET("credit/volunteers/inquiry")
    fun volunteerInquiry(@Query("page") page: Int): Single<com.prisalin.app.android.datanetwork.model.credit.inquiry.ResponseVolunteerInquiry>
    /**
     * contractId is declared first, although {fundProviderCode} comes first in the path; binding
     * is by name. Their types differ, so swapping them at a call site does not compile.
     */
    @GET("credit/{fundProviderCode}/contracts/{contractId}/detail")
    fun contractDetail(@Path("contractId") contractId: String, @Path("fundProviderCode") fundProviderCode: Int): Single<com.prisalin.app.android.datanetwork.model.credit.installment.detail.ResponseContractDetail>
    @GET("credit/installments/payment-orders/{id}")
    fun paymentOrderDetails(@Path("id") id: String): Single<com.prisalin.app.android.datanetwork.model.credit.installment.old.detail.ResponseInstallmentDetail>
    @POST("credit/installments/payment/ticket")
    fun generateTicketInstallment(@Body body: com.prisalin.app.android.datanetwork.model.credit.confirmation.RequestGenerateTicketInstallment): Single<com.prisalin.app.android.datanetwork.model.credit.confirmation.ResponseGenerateTicketInstallment>
    @GET("credit/volunteers/detail")
    fun getCreditVolunteersDetail(): Single<com.prisalin.app.android.datanetwork.model.credit.profile.ResponseCreditVolunteersDetailRemote>
    // the instalment list: a credit's contracts, their instalments and summary
    @GET("credit/{fundProviderCode}/{creditId}/contract-summaries")
    fun contractSummaries(@Path("fundProviderCode") fundProviderCode: String, @Path("creditId") creditId: String): Single<com.prisalin.app.android.datanetwork.model.credit.installment.list.ResponseInstallmentContracts>
    // --- end of credit ---

    // --- logout (UseCaseLogoutImpl): the device signed out ---
    @POST("logout")
    fun logout(@Body request: com.prisalin.app.android.data.model.logout.LogoutRequest): io.reactivex.Completable

    // the app's versions (UseCaseApiVersionsImpl, the update check)
    @GET("app/versions")
    fun apiVersions(): Single<com.prisalin.app.android.datanetwork.model.update.ResponseApiVersions>

    // --- start: the signed-in user's profile (UseCaseProfileUserImpl) ---
    @GET("profile")
    fun profile(): Single<com.prisalin.app.android.datanetwork.model.setting.ResponseUserProfile>

    // --- congestion (traffic plan): the config, the plates inquired, a plate's days, the chosen days' ticket ---
    @GET("congestion/config")
    fun congestionConfig(): Single<com.prisalin.app.android.datanetwork.model.congestion.config.ResponseCongestionConfig>

    /**
     * Reads the plate list. removePlate and congestionInquiry then address a single plate by
     * plateNo in the path.
     */
    @GET("congestion/plates")
    fun plates(): Single<com.prisalin.app.android.datanetwork.model.toll.ResponsePlateItemCongestionRemote>

    /**
     * Returns a Completable, so no response body is parsed. The caller sees completion on success
     * or an error on a failure status.
     */
    @DELETE("congestion/plates/{plateNo}")
    fun removePlate(@Path("plateNo") plateNo: String): io.reactivex.Completable

    /**
     * plateNo is URL-encoded into the path, so plate text with spaces or non-ASCII characters
     * arrives encoded.
     */
    @GET("congestion/inquiry/{plateNo}")
    fun congestionInquiry(@Path("plateNo") plateNo: String): Single<com.prisalin.app.android.datanetwork.model.congestion.inquiry.ResponseCongestionInquiry>

    /**
     * Posts the RequestCongestionTicket body. Resubscribing sends it again, so a retry can request
     * a second ticket.
     */
    @POST("congestion/tickets")
    fun congestionTicket(@Body body: com.prisalin.app.android.datanetwork.model.congestion.ticket.RequestCongestionTicket): Single<com.prisalin.app.android.datanetwork.model.congestion.ticket.ResponseCongestionTicket>
}
