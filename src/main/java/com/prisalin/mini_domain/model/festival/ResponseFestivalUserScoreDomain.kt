/*
 * Holds a user's festival score, which cannot be null, plus two descriptions that default to null.
 */
package com.prisalin.mini_domain.model.festival

data class ResponseFestivalUserScoreDomain(
    var score: Int,
    var balanceDescription: String ?= null,
    var generalDescription: String ?=null
)
