package res

import com.prisalin.app.android.R

/** Layouts the PIN's one-time code screen names. */
object LayoutIds {
    val fragmentPinOtp = R.layout.fragment_pin_otp
}
