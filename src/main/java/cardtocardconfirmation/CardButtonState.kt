package cardtocardconfirmation

/** The transfer details' toggles: the details opened, the destination card kept, the transfer kept for repeating. */
data class CardButtonState(
    val isExpanded: Boolean = false,
    val isSaveCard: Boolean = false,
    val repeatSelected: Boolean = false,
) {
    val saveCardSelected: Boolean get() = isSaveCard
}
