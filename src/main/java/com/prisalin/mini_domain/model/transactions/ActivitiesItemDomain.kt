/*
 * Describes one item of the activities or drafts lists. Every field is nullable and defaults to
 * null except viewType, whose default 0 matches VIEW_TYPE_TRANSACTION.
 */
package com.prisalin.mini_domain.model.transactions

data class ActivitiesItemDomain(
    val uid: String? = null,
    val amount: Int? = null,
    val imageId: String? = null,
    val feeCharge: Int? = null,
    val ownerSide: Int? = null,
    val name: String? = null,
    val description: String? = null,
    val trackingCode: String? = null,
    val detailURL: String? = null,
    val type: Int? = null,
    val creationDate: Long? = null,
    val status: Int? = null,
    val viewType: Int = 0,  // one of the TransactionViewType constants
)
