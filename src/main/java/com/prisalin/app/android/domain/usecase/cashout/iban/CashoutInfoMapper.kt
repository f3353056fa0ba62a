/*
 * Converts a CardInfoResponse into a CashoutCardInfo, replacing each missing numeric field with 0
 * and each missing text field with an empty string, so nothing it produces is null;
 * UseCaseCashoutInfoImpl uses the shared instance as its map step.
 */
package com.prisalin.app.android.domain.usecase.cashout.iban

import com.prisalin.app.android.data.model.cashout.CardInfoResponse
import com.prisalin.app.android.domain.model.cashout.CashoutCardInfo
import io.reactivex.functions.Function

internal class CashoutInfoMapper : Function<CardInfoResponse, CashoutCardInfo> {
    override fun apply(input: CardInfoResponse): CashoutCardInfo {
        return input.run {
            CashoutCardInfo(
                minWage = minWage() ?: 0,
                maxWage = maxWage() ?: 0,
                minPayment = minPayment() ?: 0,
                maxPayment = maxPayment() ?: 0,
                latencyRemovePhone = latencyRemovePhone() ?: 0,
                cashoutIbansTitle = cashoutIbansTitle() ?: "",
                cashoutContractLink = cashoutContractLink() ?: "",
                walletBalance = walletBalance() ?: 0,
                remainingCap = remainingCap() ?: 0
            )
        }
    }


    companion object {
        /**
         * Holds no state, so one object serves every caller.
         */
        val instance = CashoutInfoMapper()
    }
}
