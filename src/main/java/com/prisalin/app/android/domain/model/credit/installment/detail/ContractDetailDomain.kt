/*
 * Groups a titled set of contract detail items into one section.
 */
package com.prisalin.app.android.domain.model.credit.installment.detail

data class ContractDetailDomain(
    val title: String,
    val contractDetailItemList: List<ContractDetailItemDomain>
)
