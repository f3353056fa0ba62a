package com.prisalin.app.android.util.bank.account.iban

/** An IBAN as typed in the masked field ("IR-12 3456 ..."), as the backend takes it ("IR123456..."). */
class IbanNormalizer(private val iban: String) {
    fun normalize(): String = iban.filter { it.isLetterOrDigit() }.uppercase()
}
