/*
 * Gson response for barcode detection, holding a nested detail, an integer feature code and a
 * Result status.
 */
package com.prisalin.remote.model.barcodeScanner

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.Result

data class ResponseDetectBarcodeRemote(
  @SerializedName("detail")
  var detail: ResponseDetectBarcodeDetailRemote? = null,

  @SerializedName("featureName")
  var featureName: Int? = null,

  @SerializedName("result")
  var result: Result? = null
)
