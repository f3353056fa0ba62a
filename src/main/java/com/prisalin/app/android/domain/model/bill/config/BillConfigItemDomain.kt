/*
 * Describes one bill type for display: its titles, the pay methods it supports, an optional note
 * and badge, whether it is active, and a payment URL.
 */
package com.prisalin.app.android.domain.model.bill.config

data class BillConfigItemDomain(
    val imageId: String?,
    val title: String,
    val type: BillType,
    val payMethods: List<BillPayMethod>,
    val pageTitle: String,
    val badgeTitle: String? = null,
    val note: BillConfigNoteDomain? = null,
    val badge: ResponseBillConfigBadgeDomain? = null,
    val active: Boolean,
    val payUrl: String?
)
