/*
 * Holds festival detail with an optional result status, header and footer images, description text
 * and a nullable item list.
 */
package com.prisalin.app.android.domain.model.festival

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseFestivalDetailDomain(
    var result: ResultDomain?,
    var headerImg: String?,
    var description: String?,
    var footerImg: String?,
    var items: List<FestivalItemDomain>?
)
