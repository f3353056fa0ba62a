/*
 * Fetches the receipt of a credit plan for the given string parameter and maps it to a domain
 * receipt. ReceiptMapper receives imageUrl so it can build image addresses.
 */
package com.prisalin.app.android.domain.usecase.credit.plan

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.credit.plan.ResponseCreditPlanReceiptDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import creditplan.ReceiptMapper
import qi.UseCaseCreditPlanReceipt
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseCreditPlanReceiptImpl(private val apiDigiPay: ApiDigiPay,
                                   private val useCasePinResultStream: PinResultStream,
                                   private val imageUrl: String
) : UseCaseCreditPlanReceipt() {
	override fun buildUseCaseObservable(parameter: String): Observable<ResponseCreditPlanReceiptDomain> {
		return TaskPinImpl({
			// The API call goes to TaskPinImpl as a lambda with the injected PinResultStream, the
			// same wrapping the other credit use cases here use.
			apiDigiPay.creditPlanReceipt(parameter).map { ReceiptMapper.toDomain(it, imageUrl) }.toObservable()
		}, useCasePinResultStream)
	}
}
