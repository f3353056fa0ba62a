package topup

/** The request code of the top-up screen's contact pick. */
object ContactPickRequest {
    fun code() = 1
    fun requestCode() = code()
}
