/*
 * Holds a postal address as four mutable strings, compared by value.
 */
package com.prisalin.mini_domain.model.digitalSign

data class ResponseAddressDomain (
    var postalCode:String,
    var province:String,
    var city:String,
    var address:String

)
