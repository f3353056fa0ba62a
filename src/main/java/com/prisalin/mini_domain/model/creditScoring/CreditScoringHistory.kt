/*
 * Holds one scoring record, where score and color are ints and all other fields are strings.
 */
package com.prisalin.mini_domain.model.creditScoring

data class CreditScoringHistory (
    val score: Int,
    val scoreDesc: String,
    val ristDesc: String,
    val reportDate: String,
    val color: Int,
    val trackingCode:String,
    val iconUrl:String,
)
