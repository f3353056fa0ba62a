/*
 * Copies the minimum and maximum amount, remaining cap, wallet balance and description from the
 * config response into a WalletsLoadedAction, in that order. The presenter emits this action after
 * its LoadingAction.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.domain.model.wallet.transfer.ResponseWalletsTransferDomain
import com.prisalin.app.android.slick.Action

import io.reactivex.functions.Function

object WalletsLoadedMapper : Function<ResponseWalletsTransferDomain, Action<WalletTransferAmountState>> {

    override fun apply(it: ResponseWalletsTransferDomain): Action<WalletTransferAmountState> = WalletsLoadedAction(
        it.minAmount,
        it.maxAmount,
        it.remainingCap,
        it.walletBalance,
        it.description
    )
}
