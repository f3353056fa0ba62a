package r40

/** What the edit link dialog opens with: the link's fixed base, its editable path and the dialog's message. */
data class EditLinkArgs(
    val baseUrl: String,
    val pathUrl: String,
    val messageDialog: String
)
