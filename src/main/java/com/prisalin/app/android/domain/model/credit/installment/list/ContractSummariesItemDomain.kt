/*
 * Summary of one contract with its tracking code, type, debt and credit, badge, image id and
 * installments. The installmentCount field is stored on its own and is not computed from the
 * installments list.
 */
package com.prisalin.app.android.domain.model.credit.installment.list

data class ContractSummariesItemDomain(
    val contractTrackingCode: String,
    val contractType: ContractTypeDomain,
    val debt: Long,
    val credit: Long,
    val installmentCount: Short,
    val badge: ContractBadgeDomain,
    val imageId: String,
    val installments: List<ContractInstallmentDomain>
)
