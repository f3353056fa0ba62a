/*
 * Bundles landing config, plate details and a barcode image id; only plateDetails can be
 * reassigned after construction.
 */
package com.prisalin.mini_domain.model.carDebtInfo

import com.prisalin.mini_domain.model.trafficInfringement.PlateDetailDomain

data class ResponseMainCarDebtInfoConfigDomain(
    val landingConfig: LandingConfigCardDebtDomain,
    var plateDetails: List<PlateDetailDomain>,
    val barcodeImageId: String
)
