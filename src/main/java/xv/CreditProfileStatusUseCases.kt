package xv

import cv.CreditApi

/** A credit profile's status, by credit id. */
class UseCaseCreditProfileStatus(private val creditApi: CreditApi) {
    operator fun invoke(creditId: String) = creditApi.creditProfileStatus(creditId)
}

/** Sends a credit's profile to be checked. */
class UseCaseCreditProfileVerify(private val creditApi: CreditApi) {
    operator fun invoke(creditId: String) = creditApi.creditProfileV2(creditId)
}

/** Asks for a credit profile's check again after the service failed. */
class UseCaseRetryServiceError(private val creditApi: CreditApi) {
    operator fun invoke(creditId: String) = creditApi.retryServiceError(creditId)
}
