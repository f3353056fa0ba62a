package yv

import cv.CreditApi

/** Opens the credit scoring step's inquiry for a credit: its tracking code. */
class CreditScoreInitUseCase(private val creditApi: CreditApi) {
    operator fun invoke(creditId: String) = creditApi.creditScoreInit(creditId)
}
