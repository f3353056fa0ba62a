/*
 * Describes one top-up record as a mutable data class whose fields all default to null, so any
 * subset may be filled.
 */
package com.prisalin.app.android.domain.model.topUp

/**
 * internetPackage is typed Any, so callers must check or cast it before use.
 */
data class TopUpInfoDomain(
    var topUpName: String? = null,
    var imageId: String? = null,
    var chargeType: String? = null,
    var internetPackage: Any? = null,
    var description: String? = null,
    var trackingCode: String? = null,
    var creationDate: Long? = null,
    var type: Int? = null,
    var targetedCellNumber: String? = null,
    var productCode: String? = null,
    var feeCharge: Int? = null,
    var operatorId: Int? = null,
    var chargePackage: ChargePackageDomain? = null,
    var expirationDate: Long? = null
)
