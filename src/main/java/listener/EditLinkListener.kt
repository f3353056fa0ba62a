package listener

/** A screen told that its social payment link was edited (the edit link dialog's caller). */
interface EditLinkListener {
    fun onLinkEdited()
}
