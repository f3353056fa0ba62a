package yv

import cv.CreditApi

/** Sends the credit scoring step's one-time code for a credit (its id is the step's token). */
class SendOtpUseCase(private val creditApi: CreditApi) {
    fun execute(token: String) = creditApi.requestCreditStepScoringOtp(token)
}
