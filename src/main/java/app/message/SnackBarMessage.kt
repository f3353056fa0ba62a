package app.message

/** A message that a NavigationViewModel posts for its fragment's snackbar: a text, a string resource, or both. */
data class SnackBarMessage(
    val text: String?,
    val resId: Int? = null,
    val isDismissible: Boolean
)
