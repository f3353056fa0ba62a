/*
 * Enumerates mobile operators by integer code and resolves one from a phone number, a bill type or
 * a code, giving ERROR or UNKNOWN when nothing matches.
 */
package com.prisalin.app.android.domain.model.topUp

import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain

enum class OperatorEnum(val code: Int) {

    //    تعریف نشده
    ERROR(-2),
    UNKNOWN(-1),
    MCI(1),
    MTN(2),
    RIGHTEL(3);

    companion object {

        private val map = OperatorEnum.values().associateBy(OperatorEnum::code)


        fun operatorOf(
            operators: List<OperatorsDomain>? = null,
            phone: String? = null,
        ): Operator {
            // Only the first five characters count: "09121234567" gives "09121", which contains a
            // prefix value "0912", so that domain's operator is returned.
            val prefix = phone?.take(5)
            operators?.forEach { domain ->
                domain.prefixes?.forEach { prefix1 ->
                    if (prefix != null && prefix.contains(prefix1.value!!))
                        // Throws if the matching domain's name is not exactly an entry name.
                        return Operator(OperatorEnum.valueOf(domain.name!!), prefix1)
                }
            }
            return Operator(ERROR, null)
        }


        /**
         * Returns null for a null or unlisted code.
         */
        fun getByValue(integer: Int?) = integer?.let { map[it] }

        fun getOperatorBy(billType: BillType) = when (billType) {
            BillType.MCI_MOBILE -> MCI
            BillType.MTN_MOBILE -> MTN
            BillType.RIGHTEL_MOBILE -> RIGHTEL
            else -> UNKNOWN
        }

        fun getOperatorBy(value: String) =
            OperatorEnum.values().firstOrNull { it.code == value.toInt() } ?: UNKNOWN
    }

}
