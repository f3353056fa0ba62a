package com.prisalin.sdkv2.feature.paymentreceipt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import receipt.ShareReceiptUseCase
import tickets.GetTicketUseCase

/** The receipt dialog's model: the ticket paid, its reference, and the receipt's web address for the footer link. */
class PaymentReceiptViewModel(
    val ticket: String,
    val referenceId: String?,
    shareUseCase: ShareReceiptUseCase,
    receiptUseCase: GetTicketUseCase,
) : ViewModel() {

    val shareUrl = shareUseCase.execute(ticket.ifBlank { receiptUseCase.execute(Unit) })
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
        .filterNotNull()
}
