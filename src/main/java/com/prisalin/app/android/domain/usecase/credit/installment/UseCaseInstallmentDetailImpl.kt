/*
 * Fetches installment details for the given string. A lambda given to TaskPinImpl with the pin
 * result stream calls paymentOrderDetails and maps the reply with InstallmentDetailMapper, so only
 * result may stay null.
 */
package com.prisalin.app.android.domain.usecase.credit.installment

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.credit.installment.old.detail.ResponseInstallmentDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.Observable

class UseCaseInstallmentDetailImpl constructor(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseInstallmentDetail() {
    override fun execute(parameter: String): Observable<ResponseInstallmentDetailDomain> {
        return TaskPinImpl({
            // Because mapping happens in the lambda, the TaskPinImpl already yields domain objects
            // and is returned as it is.
            apiDigiPay.paymentOrderDetails(parameter).map(InstallmentDetailMapper).toObservable()
        }, useCasePinResultStream)
    }
}
