/*
 * Submits the credit onboarding step, which takes no input, and maps the reply to a domain object
 * that carries only a result. The request lambda is handed to TaskPinImpl together with the PIN
 * result stream, so sending the request is left to that task.
 */
package com.prisalin.app.android.domain.usecase.credit.onBoarding

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.onBoarding.ResponseSubmitCreditOnBoard
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.onboarding.ResponseSubmitCreditOnBoardDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import io.reactivex.functions.Function
import oi.UseCaseSubmitOnBoarding
import com.prisalin.app.android.api.ApiDigiPay
import kotlin.Unit
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseSubmitOnBoardingImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : UseCaseSubmitOnBoarding() {
    override fun _execute(parameter: Unit): Observable<ResponseSubmitCreditOnBoardDomain> {
        val api = { apiDigiPay.submitCreditOnBoard().map(fromNetwork()).toObservable() }
        return TaskPinImpl(api, useCasePinResultStream)
    }

    private fun fromNetwork(): Function<ResponseSubmitCreditOnBoard, ResponseSubmitCreditOnBoardDomain> =
        Function { ResponseSubmitCreditOnBoardDomain(it.result?.let { remoteResult -> ResultMapper.toResultDomain(remoteResult) } ?: ResultDomain("", "", 100)) }
}
