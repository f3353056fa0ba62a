package com.prisalin.app.android.domain.usecase.wallet

import com.prisalin.app.android.domain.model.wallet.transfer.ResponseWalletsTransferDomain
import io.reactivex.Observable

/** The limits of a wallet transfer: minimum, maximum, today's remaining cap and the balance. */
abstract class WalletTransferConfigUseCase {
    abstract fun execute(parameter: Unit): Observable<ResponseWalletsTransferDomain>
}
