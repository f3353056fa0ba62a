/*
 * Turns each confirm click into a new ResetAction. The Unit input carries nothing and is ignored.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.Action

import io.reactivex.functions.Function

object ResetMapper : Function<Unit, Action<WalletTransferAmountState>> {

    override fun apply(it: Unit): Action<WalletTransferAmountState> = ResetAction()
}
