/*
 * Holds one inquiry option's text, image ids and type; any field may be null.
 */
package com.prisalin.mini_domain.model.trafficInfringement

data class InquiryMethodDomain(

    val description: String?,
    val hoverImageId: String?,
    val imageId: String?,
    val title: String?,
    val type: String?

)
