package com.prisalin.common.utils

import app.contact.PhoneNumberNormalizer

/**
 * A phone number as typed or read from a contact. [prefix] is its first four characters (the
 * operator's prefix); [normalized] is the number with its country prefix as 0 and no spaces or
 * hyphens, and it is valid when that is a mobile number.
 */
data class PhoneNumber(val rawPhoneNumber: String) {
    val number: String get() = rawPhoneNumber

    val length: Int get() = rawPhoneNumber.length

    val prefix: String get() = rawPhoneNumber.take(4)

    @get:JvmName("getIsValid")
    val isValid: Boolean get() = PhoneNumberNormalizer(rawPhoneNumber).isValid

    fun isValid(): Boolean = isValid

    fun normalized(): String = PhoneNumberNormalizer(rawPhoneNumber).normalized

    fun normalize(): String = normalized()

    /** The number as a contact's row shows it, and as the contacts' search matches it. */
    fun displayText(): String = normalized()

    /** The number without the spaces an input mask puts in it. */
    fun trimPhoneNumber(): String = rawPhoneNumber.filterNot { it.isWhitespace() }

    override fun toString(): String = rawPhoneNumber
}
