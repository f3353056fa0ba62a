/*
 * Groups an integer vehicle code, a plate number and nullable detail strings.
 */
package com.prisalin.mini_domain.model.toll

data class RequestTollCreateDomain(
    val vehicleCode: Int,
    val plateNo: String,
    val tollDetails: List<String>?
)
