package yv

import cv.CreditApi

/** The credit scoring step's inquiry: whether the credit's score is computed, the score and whether it is acceptable. */
class InquiryCreditScoreUseCase(private val creditApi: CreditApi) {
    operator fun invoke(creditId: String) = creditApi.creditStepScoringInquiry(creditId)
}
