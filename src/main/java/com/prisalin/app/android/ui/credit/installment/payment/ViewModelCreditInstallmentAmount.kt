/*
 * Drives an installment payment amount screen: on creation it loads a payment config by the id
 * from the navigation arguments, stores each emitted resource, and either prefills the amount with
 * the payable amount or, when partial payment is off, navigates straight to payment. The amount
 * lives in one state flow, and validity and hint text are derived from it using the config bounds
 * current when each amount arrives. Navigation to payment happens only once config data is
 * present.
 */
package com.prisalin.app.android.ui.credit.installment.payment

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.app.android.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfigDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateAmount
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import installmentamount.CreditInstallmentAmountArgs
import ql.InstallmentAmountDirections
import jl.InstallmentMapper
import uv.CreditOtpRemote

class ViewModelCreditInstallmentAmount(
    private val navArgs: CreditInstallmentAmountArgs,
    private val useCaseValidateAmount: UseCaseCardToCardValidateAmount,
    private val useCaseCreditInstallmentPaymentConfig: CreditOtpRemote,
) : ViewModelBase() {

    /**
     * Starts at 0 until the user sets an amount or a partial-payment config prefills it.
     */
    private val _amount = MutableStateFlow(0L)
    val amount: StateFlow<Long> = _amount

    /**
     * Null until the config source first emits; afterwards it holds the latest resource, including
     * loading or error states.
     */
    private val _paymentConfig =
        MutableStateFlow<Resource<ResponseCreditInstallmentPaymentConfigDomain>?>(null)
    val paymentConfig: StateFlow<Resource<ResponseCreditInstallmentPaymentConfigDomain>?> =
        _paymentConfig

    val isAmountValid: Flow<Boolean> = amount.map {
        val min = paymentConfig.value?.data?.minAmount ?: 0
        val max = paymentConfig.value?.data?.maxAmount ?: Int.MAX_VALUE
        // Both bounds are inclusive. The bounds are read when the amount changes, so a config
        // arriving later is only applied on the next amount change.
        min <= it && it <= max
    }

    /**
     * Validation and hint text come from the use case. flatMapLatest drops the previous amount's
     * hint flow when a new amount arrives. Without config the bounds are 0 and Int.MAX_VALUE, so
     * an amount of 5000 is checked against 0..2147483647.
     */
    val hintText: Flow<Resource<String>> = amount.flatMapLatest {
        val min = paymentConfig.value?.data?.minAmount ?: 0
        val max = paymentConfig.value?.data?.maxAmount ?: Int.MAX_VALUE
        useCaseValidateAmount(
            UseCaseCardToCardValidateAmount.Params(
                it,
                min.toLong(),
                max.toLong()
            )
        )
    }

    /**
     * Loading starts at construction, so config state begins filling before the screen reads it.
     */
    init {
        loadPaymentConfig(navArgs.paymentConfigId)
    }

    /**
     * Does nothing while the config has no data, because navigateToPayment requires it.
     */
    fun payCurrentAmount() {
        navigateToPayment(amount.value)
    }

    fun setAmount(amount: Long) {
        _amount.value = amount
    }

    private fun loadPaymentConfig(id: String): Job =
        viewModelScope.launch {
            useCaseCreditInstallmentPaymentConfig(id)
                .collect {
                    // The callback reloads the same id, which launches another collection; when it
                    // runs is decided by checkForUnauthorized.
                    checkForUnauthorized(it.toPair()) {
                        loadPaymentConfig(id)
                    }
                    postError(it)
                    // Stored before the status branch, because the prefill and navigateToPayment
                    // both read this resource back from the state.
                    this@ViewModelCreditInstallmentAmount._paymentConfig.value = it
                    when (it.status) {
                        Resource.Status.SUCCESS -> it.data?.let { data ->
                            if (data.partialPaymentEnabled) {
                                // Read back from the state just assigned, so here it equals
                                // data.payableAmount.
                                val payableAmount = paymentConfig.value?.data?.payableAmount?.toLong() ?: 0L
                                this@ViewModelCreditInstallmentAmount._amount.tryEmit(payableAmount)
                            } else {
                                // Without partial payment the whole payable amount is paid directly
                                navigateToPayment(
                                    amount = data.payableAmount.toLong(),
                                    withBack = true
                                )
                            }
                        }
                        else -> Unit
                    }
                }
        }

    /**
     * Combines the stored config data, mapped with the config id, with the transaction id and
     * amount. withBack pops the back stack to the installment list, keeping that list, so Back
     * from payment skips this screen.
     */
    private fun navigateToPayment(amount: Long, withBack: Boolean = false) {
        paymentConfig.value?.data?.let {
            navigateDirections(
                InstallmentAmountDirections.actionToPayment(
                    navArgs.transactionId,
                    InstallmentMapper.map(it, navArgs.paymentConfigId),
                    amount
                ),
                if (withBack) NavOptions.Builder().setPopUpTo(
                    R.id.fragment_new_installment_list,
                    false
                ).build() else null
            )
        }
    }
}
