/*
 * Shows a payment preview sheet with a wallet card and a pay view, backed by a PaymentViewModel
 * taken from the Injector when the fragment is constructed. setupViews hands the pay URL from the
 * navigation arguments to the view model, fills the card and pay view, and attaches a
 * PayClickHandler bound to this sheet. After that, the view model's amount flow overrides the
 * displayed amount, the loading flow toggles the pay button, and any result dismisses the sheet.
 */
package com.prisalin.sdkv2.feature.previewandpay

import androidx.navigation.fragment.navArgs
import base.BaseViewModel
import base.BottomSheetBase
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetPayAndPreviewDigipayBinding
import coroutine.launch
import di.Injector
import previewpay.PayClickHandler
import previewpay.PaymentViewModel
import previewpay.PreviewAndPayArgs
import transaction.convertToString
import com.prisalin.common.utils.viewBinding

internal class PreviewAndPayBottomSheet :
    BottomSheetBase(R.layout.sdkv2_bottom_sheet_pay_and_preview_digipay) {

    private val binding: Sdkv2BottomSheetPayAndPreviewDigipayBinding? by viewBinding(
        Sdkv2BottomSheetPayAndPreviewDigipayBinding::bind
    )

    /**
     * Created together with the fragment instance, so it exists before any lifecycle callback
     * runs.
     */
    private val paymentViewModel: PaymentViewModel = Injector.previewAndPayModule().providePaymentViewModel()
    private val args by navArgs<PreviewAndPayArgs>()

    override fun setupObservers() {
        // Disables the pay button for as long as a request is loading.
        launch { paymentViewModel.loading.collect { binding?.payView?.payButtonEnabled = !it } }
    }

    override fun getBaseViewModel(): BaseViewModel {
        return paymentViewModel
    }

    override fun setupViews() {
        // The view model receives the pay URL before the pay listener is attached.
        paymentViewModel.updatePayUrl(args.params.payUrl)

        args.params.walletBalance?.let { binding?.card?.walletBalance = it.toLong() }
        binding?.card?.title = "\u06a9\u06cc\u0641 \u067e\u0648\u0644"
        binding?.card?.userName = paymentViewModel.getUserName()

        // A null amount leaves the pay view's amount unset until the amount flow emits.
        args.params.amount?.let { binding?.payView?.amount = it.toLong() }
        binding?.payView?.payButtonText = getString(R.string.sdkv2_btn_confirm_and_pay)
        binding?.payView?.title = args.transactionType.convertToString()

        binding?.payView?.addListener(
            PayClickHandler(
                this@PreviewAndPayBottomSheet
            )
        )

        // Each emitted amount replaces the value set from the arguments above.
        launch { paymentViewModel.amount.collect { binding?.payView?.amount = it } }
        launch { paymentViewModel.loading.collect { binding?.payView?.payButtonEnabled = !it } }
        launch { paymentViewModel.result.collect { dismiss() } }
    }
}
