package sms

/** A screen that takes a one-time code the SMS receiver read (FragmentPinOtp): the code is put in its field. */
interface PinOtpView : SmsListener {
    fun setCode(code: String) {}

    /** The code screen left without a code (the traffic fines owner's code sheet). */
    fun onPinCancelled() {}

    override fun onSmsCodeReceived(code: String) = setCode(code)
}
