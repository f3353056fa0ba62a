package cardformat

/** A card number as the payment SDK's card view shows it: four groups of four, missing digits as the holder. */
object CardPanFormatter {
    fun formatPan(value: String?, spacer: String, holder: String): String {
        val digits = value.orEmpty().filter { it.isDigit() }.take(16)
        return (0 until 16).chunked(4).joinToString(spacer) { group ->
            group.joinToString("") { i -> digits.getOrNull(i)?.toString() ?: holder }
        }
    }
}
