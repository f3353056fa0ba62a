/*
 * Turns each AmountRange into an AmountValidAction that is true only when amount lies between
 * minAmount and maxAmount, both ends included.
 */
package com.prisalin.app.android.ui.wallet.transfer.confirm

import com.prisalin.app.android.slick.Action

import io.reactivex.functions.Function

object AmountRangeMapper : Function<AmountRange, Action<WalletTransferAmountState>> {

    /**
     * For example, min 100 and max 500 give true for 100 or 500 but false for 99 or 501.
     */
    override fun apply(it: AmountRange): Action<WalletTransferAmountState> =
        AmountValidAction(it.minAmount <= it.amount && it.amount <= it.maxAmount)
}
