package com.prisalin.app.android.domain.usecase.card.profile

/**
 * Encrypts card data (a card number, or the pin and cvv2) with the public key or certificate the
 * backend hands out, so that only the backend can read it.
 */
interface Encryptor {
    fun encrypt(cert: String, value: String): String
}
