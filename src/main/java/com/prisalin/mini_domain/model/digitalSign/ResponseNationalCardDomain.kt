/*
 * Mutable pair of strings, code and serial, with value-based equality.
 */
package com.prisalin.mini_domain.model.digitalSign

data class ResponseNationalCardDomain (

    var code:String,
    var serial:String
)
