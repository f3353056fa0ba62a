/*
 * Carries a plate number with optional plateId and barcode for an upsert request.
 */
package com.prisalin.mini_domain.model.carDebtInfo

data class RequestCarDebtInfoUpsertPlateDomain(
    val plateId: String?,
    val plateNo: String,
    val barcode: String?
)
