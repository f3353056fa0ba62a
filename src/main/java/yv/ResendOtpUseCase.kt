package yv

import cv.CreditApi

/** Sends the credit scoring step's one-time code again. */
class ResendOtpUseCase(private val creditApi: CreditApi) {
    fun execute(token: String) = creditApi.requestCreditStepScoringResendOtp(token)
}
