/*
 * Holds a certificate file string and a plain card number string.
 */
package com.prisalin.mini_domain.model.card2card

data class RequestBodyCardProfileDomain(
   val certFile:String,
   val pan: String
)
