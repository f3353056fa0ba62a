package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only payload may be null. Unless the caller passes others, action, periodType and target are
 * always sent as 1, 6 and 1.
 */
data class RequestAddTollScheduleRemote(@JsonKey("payload")
                                        val payload: String? = null,
                                        @JsonKey("action")
                                        val action: Int = 1,
                                        @JsonKey("periodType")
                                        val periodType: Int = 6,
                                        @JsonKey("target")
                                        val target: Int = 1)
