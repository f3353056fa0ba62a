/*
 * Alert content: title, action title, image id, integer colors and an optional list of description
 * entries.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class ReportAlertDomain(
    val title:String?,
    val actionTitle:String?,
    val imageId: String?,
    val backgroundColor:Int?,
    val textColor: Int?,
    val description: ArrayList<AlertDescriptionDomain>?
)
