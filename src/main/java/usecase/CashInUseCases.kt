/*
 * Wraps CashInRepository's calls as UseCaseLiveData subclasses. Each suspend invoke hands back the
 * repository's LiveData of Resource as it is. Callers therefore observe loading, success and error
 * on that LiveData rather than awaiting a value.
 */
package usecase

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashIn.RequestCashInDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInConfigDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInDomain
import com.prisalin.mini_domain.model.cashIn.ResponseCashInVoucherDomain
import repository.CashInRepository

/** Cash-in's limits and default amounts. */
class PaymentConfigUseCase(private val repository: CashInRepository) : UseCaseLiveData<Unit, ResponseCashInConfigDomain>() {
    /**
     * The Unit input is ignored, because the config needs nothing from the caller.
     */
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseCashInConfigDomain>> = repository.getPaymentConfig()
}

/** Charges the wallet by an amount: the ticket the payment SDK pays. */
class CashInUseCase(private val repository: CashInRepository) : UseCaseLiveData<RequestCashInDomain, ResponseCashInDomain>() {
    /**
     * Nothing is checked here, such as a zero or out-of-range amount; the request goes to the
     * repository as given.
     */
    override suspend fun invoke(param: RequestCashInDomain): LiveData<Resource<ResponseCashInDomain>> = repository.cashIn(param)
}

/** Redeems a voucher code. */
class UseCaseCashInSendVoucherCode(private val repository: CashInRepository) : UseCaseLiveData<String, ResponseCashInVoucherDomain>() {
    /**
     * The voucher code reaches the repository as given, untrimmed and with no check for empty.
     */
    override suspend fun invoke(param: String): LiveData<Resource<ResponseCashInVoucherDomain>> = repository.sendVoucherCode(param)
}
