package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as JsonKey

data class RequestTrafficInfringementAddPlateRemote(@JsonKey("plateNo")
                                                    var plateNo: String? = null,
                                                    @JsonKey("title")
                                                    var title: String? = null,
                                                    @JsonKey("barcode")
                                                    var barcode: String? = null,
                                                    @JsonKey("plateId")
                                                    var plateId: String? = null)
