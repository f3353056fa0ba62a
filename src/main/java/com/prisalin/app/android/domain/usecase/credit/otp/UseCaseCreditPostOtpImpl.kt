/*
 * Posts a credit OTP using the request's tracking code, its fund provider code as text, and the
 * OTP, then maps the API reply to a domain response. The call is passed as a lambda to TaskPinImpl
 * together with the injected PinResultStream.
 */
package com.prisalin.app.android.domain.usecase.credit.otp

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.credit.otp.RequestCreditOtpDomain
import com.prisalin.app.android.domain.model.credit.otp.ResponseCreditPostOtpDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.mapper.domain.ResultMapper
import pi.UseCaseCreditPostOtp
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable

class UseCaseCreditPostOtpImpl(
	private val apiDigiPay: ApiDigiPay,
	private val useCasePinResultStream: PinResultStream,
	private val imageUrl: String
) : UseCaseCreditPostOtp() {
	override fun buildUseCaseObservable(parameter: RequestCreditOtpDomain): Observable<ResponseCreditPostOtpDomain> {
		return TaskPinImpl({
			apiDigiPay.postCreditOtp(parameter.trackingCode, parameter.fundProviderCodeDomain.toString(), parameter.otp).map {
				// Null fields become defaults: empty text, and 0 for the color and every score,
				// while a null result stays null. The image gets the imageUrl prefix only when it
				// has content, so "a.png" becomes imageUrl + "a.png", and a null or empty image
				// yields "".
				ResponseCreditPostOtpDomain(
					it.result?.let { ResultMapper.toDomain(it) },
					it.titleStatus.orEmpty(),
					it.validityText.orEmpty(),
					it.actionText.orEmpty(),
					it.color ?: 0,
					it.score ?: 0,
					it.minScore ?: 0,
					it.maxScore ?: 0,
					it.acceptableScore ?: 0,
					it.scoreResult.orEmpty(),
					if (it.image.isNullOrEmpty()) "" else imageUrl + it.image
				)
			}.toObservable()
		}, useCasePinResultStream)
	}
}
