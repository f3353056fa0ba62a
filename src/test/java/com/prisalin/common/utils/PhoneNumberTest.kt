/*
 * Checks that PhoneNumber turns a number with country prefix "+98" or "0098" and its spaces or
 * dashes into an eleven-digit "09…" form. It also checks that numbers of other starts or lengths
 * are rejected.
 */
package com.prisalin.common.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneNumberTest {
    @Test
    fun `a contact's number with a country prefix and separators is a valid mobile number in its 0 form`() {
        val contact = PhoneNumber("+98 912-345-6789")
        assertTrue(contact.isValid())
        assertEquals("09123456789", contact.normalized())
        assertEquals("09123456789", PhoneNumber("0098 912 345 6789").normalize())
    }

    @Test
    fun `a landline, a short number or a number already past its prefix is not a valid mobile number`() {
        assertFalse(PhoneNumber("02112345678").isValid)
        // Ten digits, one fewer than "09123456789"; the next case has twelve, one more.
        assertFalse(PhoneNumber("0912345678").isValid)
        assertFalse(PhoneNumber("091234567890").isValid)
    }
}
