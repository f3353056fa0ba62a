/*
 * Pairs an optional text value with a flag saying whether it is editable.
 */
package com.prisalin.app.android.domain.model.credit.wallet

data class CreditFieldDomain(
        val value: String?,
        val editable: Boolean)
