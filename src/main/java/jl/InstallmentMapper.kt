package jl

import com.prisalin.mini_domain.model.credit.installment.ResponseCreditInstallmentPaymentConfigDomain
import com.prisalin.navigation.model.credit.installment.NavModelCreditInstallmentPaymentConfig

/** An instalment payment's config as the payment's navigation model, with the contract it pays. */
object InstallmentMapper {
    fun map(config: ResponseCreditInstallmentPaymentConfigDomain, contractTrackingCode: String) = with(config) {
        NavModelCreditInstallmentPaymentConfig(
            minAmount, maxAmount, payableAmount, partialPaymentEnabled, icon, colors, title,
            descriptionTitle, descriptionBody, hintMessage, contractTrackingCode
        )
    }
}
