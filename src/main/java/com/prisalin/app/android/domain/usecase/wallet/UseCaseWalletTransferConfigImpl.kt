/*
 * Loads the wallet transfer limits and balance. A config call that takes no input runs through
 * TaskPinImpl with useCasePinResultStream. The result is converted by TransferConfigMapper, which
 * fills missing values with defaults.
 */
package com.prisalin.app.android.domain.usecase.wallet

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.wallet.transfer.ResponseWalletsTransferDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.Observable

class UseCaseWalletTransferConfigImpl constructor(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : WalletTransferConfigUseCase() {

    /**
     * parameter is Unit because the config request takes no input.
     */
    override fun execute(parameter: Unit): Observable<ResponseWalletsTransferDomain> {
        return TaskPinImpl({ apiDigiPay.walletTransferConfig().toObservable() }, useCasePinResultStream)
                .execute()
                .map(TransferConfigMapper)
    }
}
