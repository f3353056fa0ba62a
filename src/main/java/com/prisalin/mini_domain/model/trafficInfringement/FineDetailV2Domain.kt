/*
 * Holds the details of one fine in mutable fields that are all nullable and default to null, so
 * any subset can be given.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class FineDetailV2Domain(
    var amount: Long? = null,
    var billId: String? = null,
    var city: String? = null,
    var desc: String? = null,
    var date: String? = null,
    var dateSimpleText: String? = null,
    var location: String? = null,
    var paymentId: String? = null,
    var typeText: String? = null
)
