package yv

import com.prisalin.mini_domain.model.credit.scoringStep.RequestCreditStepScoringOtpVerifyDomain
import cv.CreditApi

/** Verifies the credit scoring step's one-time code. */
class VerifyOtpUseCase(private val creditApi: CreditApi) {
    fun execute(param: RequestCreditStepScoringOtpVerifyDomain) = creditApi.creditScoringStepVerifyOtp(param)
}
