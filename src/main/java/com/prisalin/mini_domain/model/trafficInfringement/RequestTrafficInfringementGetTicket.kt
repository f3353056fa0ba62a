/*
 * Non-null bill and pay ids; as a plain class, equality is by identity.
 */
package com.prisalin.mini_domain.model.trafficInfringement

class RequestTrafficInfringementGetTicket(
    val billId: String,
    val payId: String
)
