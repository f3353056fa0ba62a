/*
 * Shows a bottom sheet describing a failed IPG payment from the NavModelIpgCashIn passed in the
 * arguments. onCreate must run first: it builds the view model and the AdapterFailedIpd, whose
 * copy callback puts an id on the clipboard and confirms it with a snackbar. setupViews then
 * attaches that adapter to the list, submits the activity info, and fills in the amount, status
 * and message.
 */
package com.prisalin.sdkv2.feature.failedipgpaymentreceipt

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prisalin.common.utils.autoCleared

import base.BaseBottomSheetFragment
import base.BaseViewModel

import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.Sdkv2BottomSheetFailedIpgPaymentReceiptDigipayBinding
import com.prisalin.sdkv2.library.navigation.model.NavModelIpgCashIn

import di.SdkInjector

import snackbar.showSnackbar

import app.common.util.extension.copyToClipboard
import utils.formatNumberSplitThousands

import com.prisalin.common.utils.viewBinding

import views.applyTextStyle
import views.setHtmlText
import com.prisalin.common.extension.visible

class FailedIpgPaymentReceiptBottomSheet :
    BaseBottomSheetFragment(
        layout = R.layout.sdkv2_bottom_sheet_failed_ipg_payment_receipt_digipay
    ) {
    lateinit var viewModel: FailedIpgPaymentReceiptViewModel
    private val binding: Sdkv2BottomSheetFailedIpgPaymentReceiptDigipayBinding? by viewBinding(
        Sdkv2BottomSheetFailedIpgPaymentReceiptDigipayBinding::bind
    )
    private var adapterFailedIpd: AdapterFailedIpd by autoCleared(this)

    override fun provideViewModel(): BaseViewModel = viewModel

    override fun setupViews() {
        val failedPaymentResultArgument: NavModelIpgCashIn =
            arguments?.getParcelable<NavModelIpgCashIn>("failed_payment_result")!!
        binding?.apply {
            recyclerViewPaymentInfo.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = adapterFailedIpd
            }
        }
        adapterFailedIpd.run {
            submitList(
                failedPaymentResultArgument.activityInfo?.toMutableList()
            )
        }
        binding?.apply {
            failedPaymentResultArgument.apply {
                // Each field is applied only when non-null, so a null amount, status or message
                // leaves that view as the layout defines it, and the description view is made
                // visible only when a message exists.
                amount?.toLong()?.let { amount ->
                    textViewAmount.text = amount.toString().formatNumberSplitThousands()
                }
                status?.let {
                    textViewStatus.text = it
                }
                message?.let {
                    textViewTopDesc.run {
                        setHtmlText(this, it)
                        visible()
                        applyTextStyle(this, R.color.sdkv2_text_top_desc, 12)
                    }
                }
            }
        }
        binding?.imageViewClose?.setOnClickListener(::onCloseClicked)
    }

    fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInjector.instance()
        viewModel = FailedIpgPaymentReceiptViewModel()
        adapterFailedIpd =
            AdapterFailedIpd(
                { id: String? ->
                    id?.let {
                        val context = requireContext()
                        copyToClipboard(context, id)
                        val message = getString(R.string.sdkv2_details_copied_to_clipboard)
                        showSnackbar(this, message, -1)
                    }
                }
            )
    }
}
