/*
 * Holds nullable plate, first-run, next-run and scheduler id strings, all reassignable after
 * construction.
 */
package com.prisalin.mini_domain.model.toll

data class ResponseGetSchedulesDomain(
    var plateNo: String?,
    var firstRun: String?,
    var nextRun: String?,
    var schedulerId: String?,
)
