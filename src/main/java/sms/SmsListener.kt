package sms

/**
 * Told of the one-time code the SMS Retriever read, or of its timeout. The two receivers name the
 * calls differently (onSmsReceived/onSmsTimeout, onSmsCodeReceived/onTimeout); a listener overrides
 * those of the receiver it registers with.
 */
interface SmsListener {
    fun onSmsReceived(code: String) {}
    fun onSmsTimeout() {}
    fun onSmsCodeReceived(code: String) {}
    fun onTimeout() {}
}
