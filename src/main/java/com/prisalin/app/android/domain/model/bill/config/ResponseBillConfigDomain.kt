/*
 * Wraps only the bill config list, without recommendations or landing config.
 */
package com.prisalin.app.android.domain.model.bill.config

data class ResponseBillConfigDomain(
    val configs: List<BillConfigItemDomain>
)
