/*
 * Declares the cash-in calls. Each answers with a LiveData of Resource that observers watch for
 * the call's progress and outcome.
 */
package repository

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashIn.RequestCashInDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInConfigDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInVoucherDomain

/** Cash-in: its limits, charging the wallet (a ticket to pay), a voucher code. */
interface CashInRepository {
    /**
     * Takes the voucher code as a plain String.
     */
    fun sendVoucherCode(voucher: String): LiveData<Resource<ResponseCashInVoucherDomain>>

    fun getPaymentConfig(): LiveData<Resource<ResponseCashInConfigDomain>>

    /**
     * The charge details travel in one domain request object.
     */
    fun cashIn(param: RequestCashInDomain): LiveData<Resource<ResponseCashInDomain>>
}
