/*
 * Resolves mobile operators from a numeric code, a string code, a bill type or a phone number's
 * prefix. Lookups other than getByValue fall back to UNKNOWN or ERROR rather than null.
 */
package com.prisalin.mini_domain.model.cashOut

enum class OperatorEnum(val code: Int) {
    ERROR(-2),
    UNKNOWN(-1),
    MCI(1),
    MTN(2),
    RIGHTEL(3);

    companion object {
        private val map = values().associateBy(OperatorEnum::code)
        /**
         * Looks the code up in the code map and returns null for a null or unmapped code.
         */
        fun getByValue(operator: Int?): OperatorEnum? {
            return map[operator]
        }

        /**
         * Parses the string with toInt, which throws on non-numeric text, then falls back to
         * UNKNOWN.
         */
        fun getOperatorBy(value: String): OperatorEnum =
            values().firstOrNull { it.code == value.toInt() } ?: UNKNOWN

        fun getOperatorBy(billType: BillType) = when (billType) {
            BillType.MCI_MOBILE -> MCI
            BillType.MTN_MOBILE -> MTN
            BillType.RIGHTEL_MOBILE -> RIGHTEL
            else -> UNKNOWN
        }

        /**
         * Scans operators and their prefixes in list order, and the first prefix that starts the
         * mobile's last five characters wins. For example, "0000012345" gives "12345", which
         * matches prefix "123". A null mobile, null lists or no match yield ERROR. The operator's
         * name must equal an entry name for valueOf.
         */
        fun operatorOf(operators: List<OperatorsDomain>? = null, mobile: String? = null): Operator {
            val last5 = mobile?.takeLast(5)
            operators?.forEach { operator ->
                operator.prefixes?.forEach { prefixesDomain ->
                    if (last5 != null && last5.startsWith(prefixesDomain.value!!))
                        return Operator(
                            operator = valueOf(operator.name!!),
                            prefixesDomain = prefixesDomain
                        )
                }
            }
            return Operator(ERROR, null)
        }
    }
}
