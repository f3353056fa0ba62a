package lu

import com.prisalin.common.utils.PhoneNumber

/** The phone number in the app's one normal form. */
fun String.normalize(): String = PhoneNumber(this).normalize()
