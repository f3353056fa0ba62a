/*
 * Carries a required plate number plus optional title, id and barcode, defaulting to null.
 */
package com.prisalin.mini_domain.model.toll

data class RequestAddPlateDomain(
    val plateNo: String,
    val title: String? = null,
    val plateId: String? = null,
    val barcode: String? = null,
)
