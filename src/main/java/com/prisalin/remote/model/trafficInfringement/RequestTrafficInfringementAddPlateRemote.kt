/*
 * Request body for adding a plate: plate number, title, barcode and plate id, each a string under
 * the JSON key of the same name.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Fields are mutable vars defaulting to null, so an instance can be created empty and filled in
 * step by step before it is serialized.
 */
data class RequestTrafficInfringementAddPlateRemote(@SerializedName("plateNo")
                                                    var plateNo: String? = null,
                                                    @SerializedName("title")
                                                    var title: String? = null,
                                                    @SerializedName("barcode")
                                                    var barcode: String? = null,
                                                    @SerializedName("plateId")
                                                    var plateId: String? = null)
