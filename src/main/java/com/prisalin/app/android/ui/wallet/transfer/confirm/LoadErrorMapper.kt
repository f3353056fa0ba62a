/*
 * Wraps a config load failure in an ErrorAction, so onErrorReturn emits one final action instead
 * of passing the error downstream.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.Action

import io.reactivex.functions.Function

object LoadErrorMapper : Function<Throwable, Action<WalletTransferAmountState>> {

    override fun apply(it: Throwable): Action<WalletTransferAmountState> = ErrorAction(it)
}
