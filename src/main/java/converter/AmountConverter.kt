/*
 * Splits the amount into three-digit groups from the right, names each group with threeDigits and
 * its scale word, and joins the named groups with " و " before the unit.
 */
package converter

/** An amount in Persian words followed by its unit, as the card-to-card amount screen reads it out ("دوازده هزار تومان"). */
class AmountConverter {
    private val ones = listOf("", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه")
    private val teens = listOf("ده", "یازده", "دوازده", "سیزده", "چهارده", "پانزده", "شانزده", "هفده", "هجده", "نوزده")
    private val tens = listOf("", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود")
    private val hundreds = listOf("", "صد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد", "هشتصد", "نهصد")
    private val scales = listOf("", "هزار", "میلیون", "میلیارد", "تریلیون", "تریلیارد")

    fun convert(amount: Long, unit: String): String {
        if (amount == 0L) return "صفر $unit"
        val groups = mutableListOf<String>()
        var rest = amount
        var scale = 0
        while (rest > 0) {
            val group = (rest % 1000).toInt()
            // Zero groups are skipped, and the empty scale-0 word is filtered out. For 12000, the
            // group 0 is dropped and the group 12 gets the thousand word.
            if (group != 0) groups.add(0, listOf(threeDigits(group), scales[scale]).filter { it.isNotEmpty() }.joinToString(" "))
            rest /= 1000
            scale++
        }
        return groups.joinToString(" و ") + " " + unit
    }

    private fun threeDigits(number: Int): String {
        val parts = mutableListOf(hundreds[number / 100])
        val belowHundred = number % 100
        when {
            // Values from 10 to 19 take a single teens word, so 215 gives hundreds[2] and
            // teens[5]. For 305 the result is hundreds[3] and ones[5], with the empty tens word
            // dropped by the filter.
            belowHundred in 10..19 -> parts.add(teens[belowHundred - 10])
            else -> parts.addAll(listOf(tens[belowHundred / 10], ones[belowHundred % 10]))
        }
        return parts.filter { it.isNotEmpty() }.joinToString(" و ")
    }
}
