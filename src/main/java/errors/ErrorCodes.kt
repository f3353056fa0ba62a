package errors

/** The result codes for which the credit report shows its error view. */
object ErrorCodes {
    /** The one-time code is wrong or missing. */
    const val WRONG_OTP = 10612

    fun codes(): List<Int> = listOf(WRONG_OTP)
}
