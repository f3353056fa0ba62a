package xv

import cv.CreditApi

/** The user's credit profile. */
class CreditProfileRemote(private val creditApi: CreditApi) {
    operator fun invoke(param: Unit) = creditApi.creditProfile()
}
