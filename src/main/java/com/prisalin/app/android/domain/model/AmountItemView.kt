/*
 * Models one selectable amount entry with its list of package items.
 */
package com.prisalin.app.android.domain.model

import com.prisalin.navigation.model.topup.ChargeAmazingPackagesItemOs

/**
 * clicked and isDefault are mutable constructor properties, so changing them changes equals and
 * hashCode.
 */
data class AmountItemView(
    val isAmazingCharge: Boolean,
    val message: String,
    val amount: Int,
    var clicked: Boolean = false,
    var isDefault: Boolean,
    val chargeAmazingPackagesItemOs: List<ChargeAmazingPackagesItemOs>
)
