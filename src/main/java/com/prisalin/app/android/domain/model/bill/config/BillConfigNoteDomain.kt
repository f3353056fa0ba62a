/*
 * Holds note text together with a list of strings named bolds.
 */
package com.prisalin.app.android.domain.model.bill.config

data class BillConfigNoteDomain(
    val bolds: List<String>,
    val note: String
)
