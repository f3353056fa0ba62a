/*
 * Describes one bill option with its type, pay methods and optional note, message and pay URL.
 */
package com.prisalin.app.android.domain.model

import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.navigation.model.bill.NavigateBillConfirmNote

/**
 * Callers must pass the first five fields; the rest default, with isAvtive true.
 */
data class NavigateBillInfo(
    val title: String,
    val descriptionTitle: String?,
    val value: String,
    val type: BillType,
    val payMethods: List<BillPayMethod>,
    val recommendedItem: Boolean = false,
    val note: NavigateBillConfirmNote? = null,
    val isAvtive: Boolean = true,
    val message: String? = null,
    val payUrl: String? = null,
)
