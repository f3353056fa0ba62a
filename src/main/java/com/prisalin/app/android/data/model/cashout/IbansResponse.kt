/*
 * Carries the cash-out/ibans answer: a list that may be null, holding entries that may be null,
 * each read through accessors since the fields are private.
 */
package com.prisalin.app.android.data.model.cashout

/** The IBANs a cash-out may go to (cash-out/ibans). */
class IbansResponse(private val ibans: List<IbanItem?>? = null) {
    fun ibans() = ibans

    /**
     * One target account with its display texts, images and colour; every field, alertNeeded and
     * the account type list included, may be null.
     */
    class IbanItem(
        private val id: String? = null,
        private val iban: String? = null,
        private val name: String? = null,
        private val title: String? = null,
        private val subTitle: String? = null,
        private val icon: String? = null,
        private val bgImage: String? = null,
        private val backgroundColor: String? = null,
        private val alertNeeded: Boolean? = null,
        private val accountTypeNumber: List<Int?>? = null
    ) {
        fun id() = id
        fun iban() = iban
        fun name() = name
        fun title() = title
        fun subTitle() = subTitle
        fun icon() = icon
        fun bgImage() = bgImage
        fun backgroundColor() = backgroundColor
        fun alertNeeded() = alertNeeded
        fun accountTypeNumber() = accountTypeNumber
    }
}
