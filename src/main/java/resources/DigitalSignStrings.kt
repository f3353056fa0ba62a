package resources

import com.prisalin.app.android.R

/** The digital sign main screen's texts: the device's name from its maker and model. */
object DigitalSignStrings {
    val deviceNameFormat = R.string.digital_sign_device_name_format
}
