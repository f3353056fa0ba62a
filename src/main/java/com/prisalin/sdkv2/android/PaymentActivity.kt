/*
 * Runs the SDK payment flow. On creation it gets a view model from SdkDependencies, caches the
 * launching intent's extras and starts four lifecycle-bound collectors. These collectors turn
 * view-model flows into navigation, or into a failure report followed by closing. A successful IPG
 * emission is routed by the stored feature's protection state to the OTP or PIN screen or to a
 * wallet payment, and receipts go to the receipt screen. Deep links reaching a running instance
 * pass their data query parameter to the view model, and the SDK and cached state are released
 * only when the activity finishes rather than being recreated.
 */
package com.prisalin.sdkv2.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation

import com.prisalin.sdkv2.library.navigation.model.NavModelOTP
import com.prisalin.sdkv2.library.navigation.model.NavModelPin
import com.prisalin.sdkv2.library.navigation.model.mapToNavModel

import di.SdkDependencies

import domain.PaymentReceiptDomain
import domain.SelectFeatureDomain

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import resource.Resource

import types.ProtectionType

import ui.R

class PaymentActivity : AppCompatActivity() {

    /**
     * Assigned first in onCreate; every other member reads it, so nothing may touch it before that
     * assignment.
     */
    private lateinit var viewModel: PaymentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = SdkDependencies.paymentViewModelFactory().create()
        // Must run after the view model exists, because the extras are cached through it.
        saveCacheData()
        configLocale()

        setContentView(R.layout.sdkv2_activity_payment)


        // Each collector is launched once per creation; flowWithLifecycle stops collecting below
        // STARTED and collects again on returning to STARTED, so navigation is not attempted while
        // the activity is stopped.
        collectCashInIpgSuccessful()
        collectCashInIpgFailed()
        collectSuccessPaymentReceipt()
        collectPaymentReceipt()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents delivered to an already running instance reach here; the intent used at
        // creation is read by saveCacheData instead.
        handleDeepLink(intent?.data)
    }

    override fun onDestroy() {
        // Unless the activity is being recreated for a configuration change, the SDK, cached
        // profile and OTP state are released before super.onDestroy.
        if (!isChangingConfigurations) {
            DigiPay.destroySDk()
            viewModel.clearProfile()
            viewModel.clearOtpInformationUseCase()
        }
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        return true
    }

    private fun configLocale() {
        val configuration = resources.configuration
        configuration.setLayoutDirection(Locale("fa"))
        createConfigurationContext(configuration)
    }

    private fun collectPaymentReceipt(): Job =
        lifecycleScope.launch {
            viewModel.paymentReceipt.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { receipt ->
                    when (receipt) {
                        is Resource.Loading -> {
                        }
                        is Resource.Success -> {
                            // A Success carrying null data is dropped, and Loading emissions are
                            // ignored entirely.
                            receipt.data?.let { paymentReceipt ->
                                goToPaymentReceipt(paymentReceipt)
                            }
                        }
                        is Resource.Error -> {
                            // Errors are handed to the view model; the activity itself shows
                            // nothing.
                            viewModel.handleNetworkError(receipt.error)
                        }
                    }

                }
        }

    private fun collectSuccessPaymentReceipt(): Job =
        lifecycleScope.launch {
            // Unlike goToPaymentReceipt, this flow already emits the navigation model, so it goes
            // into the bundle without mapping.
            viewModel.successPaymentReceipt.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { navModelPaymentReceipt ->
                    val paymentReceiptBundle = bundleOf(
                        SUCCESS_PAYMENT_RECEIPT to navModelPaymentReceipt,
                    )
                    Navigation.findNavController(this@PaymentActivity, R.id.nav_host_fragment)
                        .navigate(
                            R.id.paymentReceiptFragment,
                            paymentReceiptBundle,
                        )
                }
        }

    private fun collectCashInIpgFailed(): Job =
        lifecycleScope.launch {
            viewModel.failedIpgCashInState.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { failedCashInIpg ->
                    failureResult(viewModel.ticket,
                        SdkException.FAILED,
                        failedCashInIpg.payInfo,
                        viewModel.payLoad.value
                    )
                    // The failure is reported with the view model's ticket and current payload
                    // before finish, so the report precedes closing.
                    finish()
                }
        }

    private fun collectCashInIpgSuccessful(): Job =
        lifecycleScope.launch {
            viewModel.successfulIpgState.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { selectedFeature ->
                    checkProtectionType(selectedFeature)
                }
        }

    private fun checkProtectionType(selectedFeature: SelectFeatureDomain) {
        // The protection type comes from the view model's stored feature, while the emitted
        // feature supplies only amount, URLs and balance; with no stored feature or a state
        // matching none of the three values, nothing happens.
        val currentFeature = viewModel.selectedFeature
        val featureType = currentFeature?.protectionState
        when (featureType) {
            ProtectionType.OTP.value -> {
                val otpNavModel = NavModelOTP(
                    amount = selectedFeature.amount,
                    redirectUrl = selectedFeature.redirectUrl,
                    payUrl = selectedFeature.payUrl,
                    walletBalance = selectedFeature.walletBalance,
                    transactionType = currentFeature?.transactionType,
                    false
                )
                // The feature name travels beside the OTP model under featureName and may be null.
                val bundle = bundleOf(
                    OTP_CASH_IN_PAYMENT_RESULT to otpNavModel,
                    "featureName" to currentFeature?.name
                )
                Navigation.findNavController(this@PaymentActivity, R.id.nav_host_fragment)
                    .navigate(
                        R.id.otpFragment,
                        bundle
                    )
            }
            ProtectionType.PIN.value -> {
                val navModelPin = NavModelPin(
                    amount = selectedFeature.amount,
                    redirectUrl = selectedFeature.redirectUrl,
                    payUrl = selectedFeature.payUrl,
                    walletBalance = selectedFeature.walletBalance,
                    transactionType = currentFeature?.transactionType,
                    false
                )
                val bundle = bundleOf(
                    PIN_CASH_IN_PAYMENT_RESULT to navModelPin,
                    "featureName" to currentFeature?.name
                )
                Navigation.findNavController(this@PaymentActivity, R.id.nav_host_fragment)
                    .navigate(
                        R.id.pinFragment,
                        bundle
                    )

            }
            ProtectionType.WALLET.value -> {
                // Wallet payment starts only when the amount is present; otherwise this emission does
                // nothing.
                selectedFeature.amount?.let {
                    viewModel.payByWallet(selectedFeature.payUrl)
                }
            }
        }
    }

    /**
     * Domain receipts are mapped to the navigation model and bundled under
     * SUCCESS_PAYMENT_RECEIPT, the same key collectSuccessPaymentReceipt uses.
     */
    fun goToPaymentReceipt(paymentReceiptDomain: PaymentReceiptDomain) {
        val bundle = bundleOf(
            SUCCESS_PAYMENT_RECEIPT to paymentReceiptDomain.mapToNavModel(),
        )
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(
                R.id.paymentReceiptFragment,
                bundle,
            )
    }

    private fun saveCacheData() {
        val extras = intent.extras
        // Without extras nothing is cached.
        if (extras != null) {
            viewModel.cacheData(extras)
        }
    }

    private fun handleDeepLink(uri: Uri?) {
        uri?.getQueryParameter("data")?.let {
            // A missing or blank data parameter is ignored, so decodeIPGData only receives
            // non-blank text.
            if (it.isNotBlank())
                    viewModel.decodeIPGData(it)


        }
    }
}
