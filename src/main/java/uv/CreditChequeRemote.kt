package uv

import com.prisalin.mini_domain.model.credit.installment.RequestCreditInstallmentPaymentConfirmDomain
import cv.CreditApi

/** The payment ticket of an instalment payment. */
class CreditChequeRemote(private val creditApi: CreditApi) {
    fun execute(param: RequestCreditInstallmentPaymentConfirmDomain) = creditApi.generateTicketInstallment(param)
}
