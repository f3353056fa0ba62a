/*
 * Checks where the OTP extractor finds its code in a multi-line SMS.
 */
package app.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class OtpCodeExtractorTest {
    @Test
    fun `the code is the 5 to 9 digit word of the line that names the code, not a number of another line`() {
        val sms = "بانک 123456\nرمز: 48213 اعتبار تا 2 دقیقه\nلغو 11"
        assertEquals("48213", OtpCodeExtractor.extractCodeLine(sms))
        // Four digits fall below the five-digit minimum, so the result is empty.
        assertEquals("", OtpCodeExtractor.extractCodeLine("رمز 1234"))
    }
}
