/*
 * Mutable toll response combining a Long amount, plate, item count, image id, config and status.
 */
package com.prisalin.mini_domain.model.toll

/**
 * Details are nested, a list of lists of toll detail entries.
 */
data class ResponseGetTollsDomain(
    var amount: Long,
    var plate: ResponseGetTollsPlateDomain,
    var totalItems: Int,
    var imageId: String,
    var colorRange: List<Int>,
    var details: List<List<ResponseTollDetailsDomain>>,
    var config: ResponseGetTollsLandingConfigDomain,
    var status: Int
)
