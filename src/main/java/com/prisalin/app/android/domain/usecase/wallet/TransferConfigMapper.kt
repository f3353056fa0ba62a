/*
 * Converts the transfer-config network response into its domain form, for use as an RxJava map
 * function.
 */
package com.prisalin.app.android.domain.usecase.wallet

import com.prisalin.app.android.datanetwork.model.wallet.transfer.ResponseWalletsTransferRemote
import com.prisalin.app.android.domain.model.wallet.transfer.ResponseWalletsTransferDomain

import io.reactivex.functions.Function

internal object TransferConfigMapper : Function<ResponseWalletsTransferRemote, ResponseWalletsTransferDomain> {
    override fun apply(it: ResponseWalletsTransferRemote): ResponseWalletsTransferDomain {
        // Every missing field gets a default, so the domain object holds no nulls. The four
        // amounts become 0 and description becomes an empty string.
        return ResponseWalletsTransferDomain(it.maxAmount ?: 0, it.minAmount ?: 0, it.remainingCap
                ?: 0, it.walletBalance ?: 0, it.description ?: "")
    }
}
