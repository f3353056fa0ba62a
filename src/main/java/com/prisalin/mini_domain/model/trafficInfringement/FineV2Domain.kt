/*
 * Holds one fine, nesting its alert and a FineDetailV2Domain; every field is nullable and defaults
 * to null, and only viewHolderType and viewHolderHeaderTitle are read-only.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class FineV2Domain(
    var alertDto: AlertDtoV2Domain? = null,
    var fineDetail: FineDetailV2Domain? = null,
    var color: Int? = null,
    var status: TrafficInfringementPayV2Status? = null,
    var hasImage: Boolean? = null,
    var imageId: String? = null,
    var statusText: String? = null,
    var title: String? = null,
    var violationId: String? = null,
    var type: Int? = null,
    val viewHolderType: InfringementVHType? = null,
    val viewHolderHeaderTitle: String? = null
)
