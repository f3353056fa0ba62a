package uv

import cv.CreditApi

/** An instalment payment's config (its amounts), by credit id. */
class CreditOtpRemote(private val creditApi: CreditApi) {
    operator fun invoke(creditId: String) = creditApi.creditInstallmentPaymentConfig(creditId)
}
