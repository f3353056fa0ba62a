/*
 * Immutable congestion inquiry response in which every field except vehicleTitle has a default, so
 * callers must supply only that one.
 */
package com.prisalin.app.android.domain.model.congestion.inquiry

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.datanetwork.domain.model.congestion.inquiry.CongestionInfoItemDomain

data class ResponseCongestionInquiryDomain(
        val result: ResultDomain? = null,
        val congestionInfoDomain: List<CongestionInfoItemDomain>? = null,
        val imageId : String? = null,
        val colorRange : List<Int> = arrayListOf(1,1),
        val vehicleCode : Int? = null,
        val vehicleTitle : String
)
