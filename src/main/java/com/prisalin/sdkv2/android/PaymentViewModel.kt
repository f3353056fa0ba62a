/*
 * Drives a payment screen by storing the ticket and payload passed in through a Bundle, refreshing
 * the cached wallet balance, selecting a callback feature, paying by wallet and decoding the
 * Base64 JSON result of an IPG cash-in. The UI gets results two ways. paymentReceipt and payLoad
 * are StateFlows that hold the latest value. The three Channels carry one-shot navigation events.
 * decodeIPGData picks a channel by payment result and, for two transaction types, starts
 * getWalletBalance and goToPayWithWallet instead of showing a receipt.
 */
package com.prisalin.sdkv2.android

import android.os.Bundle
import android.util.Base64
import receipt.PaymentReceiptState
import selectfeature.GetSelectedPaymentFeatureCacheUseCase
import selectfeature.SelectFeatureUseCase
import com.prisalin.sdkv2.data.remote.model.ResponsePaymentReceiptRemote
import com.prisalin.sdkv2.domain.requestbody.PayByWalletRequestBody
import com.prisalin.sdkv2.domain.requestbody.SelectFeatureRequestBody
import com.prisalin.sdkv2.library.navigation.model.NavModelIpgCashIn
import com.prisalin.sdkv2.library.navigation.model.NavModelPaymentReceipt
import com.prisalin.sdkv2.library.navigation.model.toIPGNavModel
import com.prisalin.sdkv2.library.navigation.model.toNavModelPaymentReceipt
import launcher.launch
import base.BaseViewModel
import domain.PaymentReceiptDomain
import domain.SelectFeatureDomain
import domain.UserProfile
import tickets.GetTicketUseCase
import tickets.SaveTicketCacheUseCase
import walletcache.UpdateWalletBalanceCacheUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import profile.ClearUserProfile
import profile.SaveUserProfile
import paybywallet.PayByWalletParams
import paybywallet.PayByWalletUseCase
import walletbalance.GetWalletBalanceUseCase
import featurecode.featureCodeAt
import otp.ClearOtpInformationUseCase
import resource.Resource
import java.nio.charset.Charset

class PaymentViewModel(
    private val getTicketUseCase: GetTicketUseCase,
    private val saveTicketCacheUseCase: SaveTicketCacheUseCase,
    private val getSelectedPaymentFeatureCacheUseCase: GetSelectedPaymentFeatureCacheUseCase,
    private val selectFeatureUseCase: SelectFeatureUseCase,
    private val saveUserProfile: SaveUserProfile,
    private val getWalletBalanceUseCase: GetWalletBalanceUseCase,
    private val updateWalletBalanceCacheUseCase: UpdateWalletBalanceCacheUseCase,
    private val payByWalletUseCase: PayByWalletUseCase,
    private val clearUserProfile: ClearUserProfile,
    private val clearOtpInformationUseCase: ClearOtpInformationUseCase

) : BaseViewModel() {

    /**
     * Both properties are getters, so each access runs its use case again rather than keeping a
     * value read at construction.
     */
    val ticket get() = getTicketUseCase.execute(Unit)
    val selectedFeature get() = getSelectedPaymentFeatureCacheUseCase.execute(Unit)

    /**
     * Starts as Resource.Loading(false), so collectors see a non-loading state before payByWallet
     * is ever called.
     */
    private val _paymentReceipt = MutableStateFlow<Resource<PaymentReceiptDomain>>(Resource.Loading(false))
    val paymentReceipt: StateFlow<Resource<PaymentReceiptDomain>> = _paymentReceipt
    private val _payLoad = MutableStateFlow("")
    val payLoad: StateFlow<String> = _payLoad

    /**
     * A Channel read through receiveAsFlow hands each event to only one collector and does not
     * replay it, unlike the StateFlows above.
     */
    private val _failedIpgCashInState = Channel<NavModelIpgCashIn>()
    val failedIpgCashInState: Flow<NavModelIpgCashIn> = _failedIpgCashInState.receiveAsFlow()

    private val _successPaymentReceipt = Channel<NavModelPaymentReceipt>()
    val successPaymentReceipt: Flow<NavModelPaymentReceipt> = _successPaymentReceipt.receiveAsFlow()

    private val _successfulIpgState = Channel<SelectFeatureDomain>()
    val successfulIpgState: Flow<SelectFeatureDomain> = _successfulIpgState.receiveAsFlow()

    /**
     * Unknown keys are skipped so that extra fields in the callback JSON do not make decoding
     * throw.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }


    fun getWalletBalance() = launch(context = this) {
        // Only a Success whose data is non-null updates the balance cache, and only an Error is
        // reported. Any other Resource state is ignored.
        getWalletBalanceUseCase.execute(ticket).collect { walletBalance ->
            if (walletBalance is Resource.Success) {
                walletBalance.let {
                    it.data?.let { data ->
                        updateWalletBalanceCacheUseCase.execute(data.balance)
                    }
                }
            }
            if (walletBalance is Resource.Error) {
                handleNetworkError(walletBalance.error)
            }
        }
    }

    fun goToPayWithWallet() = launch(context = this) {
        // This is null when no feature is cached or it has no callbackFeature, and the request is
        // still sent with a null featureName.
        val featureId = this@PaymentViewModel.selectedFeature?.callbackFeature?.featureName
        val requestBody = SelectFeatureRequestBody(
            featureName = featureId,
            ticket = getTicketUseCase.execute(Unit)
        )

        // Only a Success with non-null data sends an event. Errors from this call are not reported
        // here.
        selectFeatureUseCase.execute(requestBody).collect { response ->
            if (response is Resource.Success) {
                response.data?.let { _successfulIpgState.send(it) }
            }
        }
    }

    /**
     * A missing key skips only its own step. The payload is both published on payLoad and saved
     * into a new UserProfile.
     */
    fun cacheData(bundle: Bundle) {
        bundle.getString("sdkTicket")?.let { saveTicketCacheUseCase.execute(it) }
        bundle.getString("payload")
            ?.let {
                _payLoad.value = it
                saveUserProfile.execute(
                    UserProfile(
                        payload = it
                    )
                )
            }
    }

    fun clearOtpInformationUseCase() {
        clearOtpInformationUseCase.execute(Unit)
    }

    fun clearProfile() {
        clearUserProfile.execute(Unit)
    }

    fun decodeIPGData(data: String) = launch(context = this) {
        try {
            // URL_SAFE decoding expects '-' and '_' in place of '+' and '/'. Malformed input
            // throws and ends up in the catch below, as does bad JSON.
            val decodedBytes = Base64.decode(data, Base64.URL_SAFE)

            // Uses the platform's default charset to turn the bytes into the JSON text.
            val jsonString = String(decodedBytes, Charset.defaultCharset())

            json.decodeFromString<ResponsePaymentReceiptRemote>(jsonString).let { remote ->
                when (remote.paymentResult) {
                    // The feature cache is read here as it, and read again through selectedFeature
                    // below. If the cache is empty, no event is sent at all.
                    PaymentReceiptState.SUCCESS.code -> getSelectedPaymentFeatureCacheUseCase.execute(
                        Unit
                    )?.let {
                        if (selectedFeature?.callbackFeature != null) {
                            when (it.transactionType) {
                                // Codes 7 and 8 take the same path: refresh the balance and select
                                // the callback feature, each in its own launch. Any other type
                                // shows the receipt.
                                featureCodeAt(7) -> {
                                    getWalletBalance()
                                    goToPayWithWallet()
                                }

                                featureCodeAt(8) -> {
                                    getWalletBalance()
                                    goToPayWithWallet()
                                }

                                else -> _successPaymentReceipt.send(
                                    remote.toNavModelPaymentReceipt()
                                )
                            }
                        } else {
                            _successPaymentReceipt.send(
                                remote.toNavModelPaymentReceipt()
                            )
                        }
                    }

                    // A paymentResult matching neither the SUCCESS nor the FAILURE code falls
                    // through the when and emits nothing.
                    PaymentReceiptState.FAILURE.code -> _failedIpgCashInState.send(remote.toIPGNavModel())
                }
            }
        } catch (exception: Exception) {
            // Malformed callback data is ignored
        }
    }

    /**
     * A null URL builds no parameters, so nothing runs and paymentReceipt keeps its previous
     * value.
     */
    fun payByWallet(payUrlWallet: String?) = launch(context = this) {
        val parameter = payUrlWallet?.let {
            PayByWalletParams(
                url = it,
                payByWalletRequestBody = PayByWalletRequestBody(
                    ticket = ticket,
                    type = "wallet"
                )
            )
        }
        parameter?.let { params ->
            payByWalletUseCase.execute(params).collect {
                // Every emission, including Loading and Error, replaces the receipt state. Errors
                // are also passed to handlePayError.
                _paymentReceipt.value =
                    it
                if (it is Resource.Error) {
                    handlePayError(it.error)
                }
            }
        }
    }
}
