/*
 * Non-null tracking code and violation id; as a plain class, equality is by identity.
 */
package com.prisalin.mini_domain.model.trafficInfringement

class RequestInfringementImage(
    val trackingCode: String, val violationId: String
)
