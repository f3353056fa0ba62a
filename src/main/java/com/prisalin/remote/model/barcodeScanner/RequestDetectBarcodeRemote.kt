/*
 * Gson request body sending scanned barcode content with an integer type code.
 */
package com.prisalin.remote.model.barcodeScanner

import com.google.gson.annotations.SerializedName

class RequestDetectBarcodeRemote(
  @SerializedName("content")
  var content: String? = null,

  @SerializedName("type")
  var type: Int? = null
)
