/*
 * Pairs a non-null detail record with a non-null FeatureActionType; both fields can be reassigned.
 */
package com.prisalin.mini_domain.model.barcodeScanner

import com.prisalin.mini_domain.model.home.FeatureActionType

data class ResponseDetectBarcodeDomain(
    var detail: ResponseDetectBarcodeDetailDomain,
    var featureName: FeatureActionType
)
