/*
 * Converts a create-ticket network response into its domain form, for use as an RxJava map
 * function.
 */
package com.prisalin.app.android.domain.usecase.wallet

import com.prisalin.app.android.datanetwork.model.wallet.transfer.ResponseCreateWalletTransferTicket
import com.prisalin.app.android.domain.model.wallet.transfer.ResponseCreateWalletTransferTicketDomain
import com.prisalin.app.android.mapper.domain.ResultMapper

import io.reactivex.functions.Function

internal object TicketResponseMapper : Function<ResponseCreateWalletTransferTicket, ResponseCreateWalletTransferTicketDomain> {
    override fun apply(it: ResponseCreateWalletTransferTicket): ResponseCreateWalletTransferTicketDomain {
        // ticket must be non-null or the !! throws. result is mapped only when present, and
        // fallbackUrl is passed through unchanged.
        return ResponseCreateWalletTransferTicketDomain(it.result?.let { ResultMapper.toDomain(it) }, it.ticket!!, it.fallbackUrl)
    }
}
