package xv

import cv.CreditApi

/** The fields of a credit's profile form, by credit id. */
class CreditWalletRemote(private val creditApi: CreditApi) {
    operator fun invoke(creditId: String) = creditApi.getCreditProfileFields(creditId)
}
