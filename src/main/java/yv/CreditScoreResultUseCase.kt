package yv

import cv.CreditApi

/** The credit scoring step's report, by its tracking code. */
class CreditScoreResultUseCase(private val creditApi: CreditApi) {
    fun execute(trackingCode: String) = creditApi.creditStepScoringIcsReport(trackingCode)
}
