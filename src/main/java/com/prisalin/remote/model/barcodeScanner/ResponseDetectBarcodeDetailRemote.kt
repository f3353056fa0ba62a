/*
 * Gson model of the detail object nested in a barcode detection response, holding payment and
 * identification values.
 */
package com.prisalin.remote.model.barcodeScanner

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable string that defaults to null.
 */
data class ResponseDetectBarcodeDetailRemote(
  @SerializedName("cellNumber")
  var cellNumber: String? = null,

  @SerializedName("payload")
  var payload: String? = null,

  @SerializedName("terminalId")
  var terminalId: String? = null,

  @SerializedName("institutionId")
  var institutionId: String? = null,

  @SerializedName("billId")
  var billId: String? = null,

  @SerializedName("payId")
  var payId: String? = null,

  @SerializedName("trackingCode")
  var trackingCode: String? = null
)
