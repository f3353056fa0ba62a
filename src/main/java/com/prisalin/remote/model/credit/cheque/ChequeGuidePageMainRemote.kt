/*
 * Main body of a cheque-guide page, holding warning strings, an image id, numbered items and an
 * optional data table, all as nullable Gson fields.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

class ChequeGuidePageMainRemote(
    @SerializedName("warnings") var warnings: List<String>? = null,
    @SerializedName("imageId") var imageId: String? = null,
    @SerializedName("items") var items: List<ChequeGuideItemRemote>? = null,
    @SerializedName("dataTable") var dataTable: ChequeGuideDataTableRemote? = null
)
