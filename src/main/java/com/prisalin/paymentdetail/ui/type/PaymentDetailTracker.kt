package com.prisalin.paymentdetail.ui.type

import androidx.annotation.StringRes
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A way to share a receipt: 1 as text, 2 as an image. */
data class ReceiptTypeItem(val type: Int, @StringRes val title: Int)

/** The receipt type sheet's choices; an image chosen closes the sheet, so that the payment detail is drawn. */
class PaymentDetailTracker : ViewModelBase() {
    val receiptTypes: StateFlow<List<ReceiptTypeItem>> = MutableStateFlow(
        listOf(ReceiptTypeItem(1, R.string.receipt_type_text), ReceiptTypeItem(2, R.string.receipt_type_image))
    )

    fun onShareImageClicked() = navigateBack()
}
