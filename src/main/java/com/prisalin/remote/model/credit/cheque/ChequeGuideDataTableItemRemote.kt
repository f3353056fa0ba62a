/*
 * One cheque-guide table row with a name, a label and a value, plus a nullable flag for whether
 * the row is copyable.
 */
package com.prisalin.remote.model.credit.cheque

import com.google.gson.annotations.SerializedName

class ChequeGuideDataTableItemRemote(
    @SerializedName("name") var name: String? = null,
    @SerializedName("label") var label: String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("copyable") var copyable: Boolean? = null
)
