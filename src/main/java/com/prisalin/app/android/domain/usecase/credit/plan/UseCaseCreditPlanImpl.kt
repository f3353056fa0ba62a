/*
 * Fetches the credit plans and maps the reply to a domain response. The use case takes no input,
 * hence Unit, and hands the API call to TaskPinImpl along with the injected PinResultStream.
 */
package com.prisalin.app.android.domain.usecase.credit.plan

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.plan.ResponseCreditPlanDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import qi.UseCaseCreditPlan
import mapper.CreditPlanMapper
import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.domain.usecase.PinResultStream
import kotlin.Unit
import io.reactivex.Observable

class UseCaseCreditPlanImpl(private val apiDigiPay: ApiDigiPay,
                            private val useCasePinResultStream: PinResultStream
) : UseCaseCreditPlan() {
	override fun buildUseCaseObservable(parameter: Unit): Observable<ResponseCreditPlanDomain> {
		return TaskPinImpl({
			apiDigiPay.creditPlans().map {
				// A missing result falls back to ResultDomain("", "", 0) and missing plans to an
				// empty map, so neither field is ever null.
				ResponseCreditPlanDomain(
						result = it.result?.let { ResultMapper.toDomain(it) }
								?: ResultDomain("", "", 0),
						plans = it.creditPlans?.let { CreditPlanMapper.toDomain(it) }
								?: mapOf())
			}.toObservable()
		}, useCasePinResultStream)
	}
}
