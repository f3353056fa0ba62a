package form

/** The telecabin user info sheet's fields as typed. */
data class FormState(
    val name: String?,
    val surname: String?,
    val cellNumber: String?
)
