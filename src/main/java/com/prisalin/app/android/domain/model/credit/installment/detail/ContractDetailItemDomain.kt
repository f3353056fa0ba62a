package com.prisalin.app.android.domain.model.credit.installment.detail

/**
 * One detail row with a title, a value, an indicator color string, and nested sub-rows.
 */
data class ContractDetailItemDomain(
    val title: String,
    val value: String,
    val indicatorColor: String,
    val contractDetailSubItemList: List<ContractDetailSubItemDomain>
)
