/*
 * Wraps each Long from the view's amountInput() publisher in a WalletsLoadingAction carrying that
 * same value.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.Action

import io.reactivex.functions.Function

object TimerTickMapper : Function<Long, Action<WalletTransferAmountState>> {
    override fun apply(it: Long): Action<WalletTransferAmountState> {
        return WalletsLoadingAction(it)
    }

}
