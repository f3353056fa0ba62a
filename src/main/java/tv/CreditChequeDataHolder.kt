package tv

import cv.CreditApi

/** The owner of an IBAN (the cheque's account), for the cheque's data. */
class CreditChequeDataHolder(private val creditApi: CreditApi) {
    suspend operator fun invoke(iban: String) = creditApi.getIbanProfile(iban)
}
