package com.prisalin.app.android.domain.usecase.credit.wallet

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.credit.wallet.RequestCreditChequeStepFlowDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import wi.UseCaseCreditChequeStepFlows
import creditwallet.toDomain
import com.prisalin.app.android.domain.usecase.PinResultStream

class UseCaseCreditChequeStepFlowsImpl(
        private val apiDigiPay: ApiDigiPay,
        private val useCasePinResultStream: PinResultStream,
        private val imageUrlCredit: String,
        private val tacUrl: String,
        private val imageUrl: String

) : UseCaseCreditChequeStepFlows() {
    /**
     * The mapper takes imageUrlCredit, imageUrl, tacUrl, which is not the constructor order. Keep
     * the argument order when editing either list.
     */
    override fun execute(parameter: RequestCreditChequeStepFlowDomain) =
            TaskPinImpl({
                // Request fields are passed by name, so reordering them cannot swap values.
                apiDigiPay.getCreditChequeStepFlows(
                        fundProviderCodeDomain = parameter.fundProviderCodeDomain,
                        creditId = parameter.creditId,
                        stepCode = parameter.stepCode
                ).map { it.toDomain(imageUrlCredit, imageUrl, tacUrl) }
                        .toObservable()
            }, useCasePinResultStream)
}
