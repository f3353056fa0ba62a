package errors

/** A failed call as the screens show it: the message, the status code and a page to open, if any. */
data class ErrorInfo(
    val message: String?,
    val code: Int? = null,
    val url: String? = null
)
