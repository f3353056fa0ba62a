package com.prisalin.app.android.domain.usecase.credit.nationalCode

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.nationalCode.ResponsePostNationalCode
import com.prisalin.app.android.domain.model.credit.nationalCode.ResponseCreditPostNationalCodeDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import io.reactivex.functions.Function as g_2
import ni.UseCasePostNationalCode as UseCasePostNationalCode2
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable as n_2

class UseCasePostNationalCodeImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : UseCasePostNationalCode2() {

    override fun _execute(parameter: String): n_2<ResponseCreditPostNationalCodeDomain> {
        val api = { apiDigiPay.postNationalCode(parameter).map (fromNetwork()).toObservable() }
        return TaskPinImpl(api, useCasePinResultStream)
    }

    private fun fromNetwork(): g_2<ResponsePostNationalCode, ResponseCreditPostNationalCodeDomain> =
        g_2 {
            // The second field is always true for any mapped response. A missing tracking code or
            // validation message becomes "".
            ResponseCreditPostNationalCodeDomain(it.trackingCode ?: "", true, it.validationMessage ?: "")
        }
}
