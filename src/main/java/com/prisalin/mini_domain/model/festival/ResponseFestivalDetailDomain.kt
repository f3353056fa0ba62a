/*
 * Groups the festival detail view: header and footer images, a description and a nullable list of
 * FestivalItemDomain entries.
 */
package com.prisalin.mini_domain.model.festival

data class ResponseFestivalDetailDomain(
    var headerImg: String?,
    var description: String?,
    var footerImg: String?,
    var items: List<FestivalItemDomain>?
)
