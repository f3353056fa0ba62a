package directions

import com.prisalin.mini_domain.model.toll.ResponseGetSchedulesDomain
import com.prisalin.mini_domain.model.toll.ResponsePlateDetailDomain
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateConfig
import com.prisalin.navigation.model.cardDebtInfo.NavModelPlateDetail
import com.prisalin.navigation.model.toll.NavModelGetSchedule

/** The toll config's plate letters and the auto-pay schedules as the toll screens' arguments carry them. */
object TollMappers {
    fun mapPlateDetails(details: List<ResponsePlateDetailDomain>) = NavModelPlateConfig(
        details.map { NavModelPlateDetail(it.code, it.color, it.textColor, it.imageId.orEmpty(), null, it.title) }
    )

    fun mapSchedules(schedules: List<ResponseGetSchedulesDomain>) =
        schedules.map { NavModelGetSchedule(it.plateNo.orEmpty(), it.schedulerId) }
}
