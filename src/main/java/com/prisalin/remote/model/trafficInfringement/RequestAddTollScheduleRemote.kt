/*
 * Request body for adding a toll schedule: a string payload plus three integer settings, each sent
 * under its property name.
 */
package com.prisalin.remote.model.trafficInfringement

import com.google.gson.annotations.SerializedName

/**
 * Only payload defaults to null; action, periodType and target default to 1, 6 and 1, and those
 * values are sent unless the caller passes others.
 */
data class RequestAddTollScheduleRemote(@SerializedName("payload")
                                        val payload: String? = null,
                                        @SerializedName("action")
                                        val action: Int = 1,
                                        @SerializedName("periodType")
                                        val periodType: Int = 6,
                                        @SerializedName("target")
                                        val target: Int = 1)
