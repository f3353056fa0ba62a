package rv

import cv.CreditApi

/** The provinces with their cities, that the cheque owner's address and the credit profile's further info pick from. */
class ChequeOwnerProvincesRemote(private val creditApi: CreditApi) {
    operator fun invoke(param: Unit) = creditApi.getProvinces()
}
