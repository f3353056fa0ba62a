/*
 * Holds an optional integer top-up amount, which is null until set.
 */
package com.prisalin.app.android.domain.model.topUp

data class ChargePackageDomain(
    var amount: Int? = null
)
