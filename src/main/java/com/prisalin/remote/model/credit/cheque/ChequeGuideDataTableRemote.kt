/*
 * Groups the table's rows and options as two nullable lists, each left null when its JSON key is
 * absent.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

class ChequeGuideDataTableRemote(
    @SerializedName("items") var items: List<ChequeGuideDataTableItemRemote>? = null,
    @SerializedName("options") var options: List<ChequeGuideDataTableOptionsRemote>? = null
)
