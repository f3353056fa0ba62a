/*
 * Maps every integer from AmountChangeSource to a new ProgressAction and discards the value
 * itself.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.Action

import io.reactivex.functions.Function

object ProgressMapper : Function<Int, Action<WalletTransferAmountState>> {
    override fun apply(it: Int): Action<WalletTransferAmountState> = ProgressAction()

}
