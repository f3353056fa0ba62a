/*
 * Serializable request body pairing a required ticket with an optional feature name that defaults
 * to null.
 */
package com.prisalin.sdkv2.domain.requestbody

@kotlinx.serialization.Serializable
data class SelectFeatureRequestBody(
    var featureName:String?=null,
    var ticket:String
)
