package billselection

/**
 * A bill's barcode (CODE_128, as the bill types screen reads it from the scanner): its first 13
 * digits are the bill id, the rest the pay id, each without its leading zeros.
 */
object BarcodeParser {
    fun parse(text: String): Pair<String, String> =
        text.take(13).trimStart('0') to text.drop(13).trimStart('0')
}
