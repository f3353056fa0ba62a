/*
 * Gson request body to generate a barcode from an integer action and a payload.
 */
package com.prisalin.remote.model.barcodeScanner

import com.google.gson.annotations.SerializedName

data class RequestGenerateBarcodeRemote(
  @SerializedName("action")
  var action: Int? = null,
  @SerializedName("payload")
  var payload: String? = null
)
