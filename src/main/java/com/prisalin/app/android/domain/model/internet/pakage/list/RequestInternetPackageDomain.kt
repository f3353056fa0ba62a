/*
 * Carries the operator, SIM type and cell number for a package request. All three fields are
 * non-null.
 */
package com.prisalin.app.android.domain.model.internet.pakage.list

import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType

data class RequestInternetPackageDomain(
    val operatorId: String,
    val cellNumberType: SimType,
    val cellNumber: String
)
