/*
 * Drives the SMS broadcast receiver directly with retriever intents and records what its static
 * listener hears. A success message should give the first run of five digits, or an empty code
 * when there is none, and a timeout status should give the timeout callback.
 */
package com.prisalin.login.utils.receiver

import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sms.SmsListener

/** The one-time code read from the SMS: the first five digits in a row, or the timeout. */
@RunWith(RobolectricTestRunner::class)
class AuthSmsReceiverTest {
    // the App starts Koin for each test
    @After
    fun stopApp() {
        // The listener is static on the receiver, so it is cleared here to keep later tests from
        // adding to this test's list.
        AuthSmsReceiver.setListener(null)
        stopKoin()
    }

    private val heard = mutableListOf<String>()

    private fun receive(status: Int, message: String? = null) {
        AuthSmsReceiver.setListener(object : SmsListener {
            override fun onSmsReceived(code: String) { heard += code }
            override fun onSmsTimeout() { heard += "timeout" }
        })
        AuthSmsReceiver().onReceive(
            RuntimeEnvironment.getApplication(),
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(status))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message)
        )
    }

    @Test
    fun theCodeIsTheFirstRunOfFiveDigitsAndATimeoutIsReported() {
        receive(CommonStatusCodes.SUCCESS, "Your code: 48213 (valid 2 min) ref 99")
        // Seven digits in a row still give only the first five: 12345.
        receive(CommonStatusCodes.SUCCESS, "code 1234567")
        receive(CommonStatusCodes.SUCCESS, "no code here")
        receive(CommonStatusCodes.TIMEOUT)
        assertEquals(listOf("48213", "12345", "", "timeout"), heard)
    }
}
