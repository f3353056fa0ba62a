package otp

import com.prisalin.app.android.R
import com.prisalin.sdkv2.designsystem.edittext.DigiOtpViewDigiPay
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.feature.otp.OTPBottomSheet

/** The one-time code sheet's pay button: it sends the code typed, as completing it does. */
internal class PayViewListener(private val sheet: OTPBottomSheet) : PayViewDigiPay.OnPayClickListener {
    override fun onClick() {
        sheet.view?.findViewById<DigiOtpViewDigiPay>(R.id.otp_view)?.getOtp()
            ?.takeIf { it.isNotEmpty() }
            ?.let(sheet::onOtpComplete)
    }
}
