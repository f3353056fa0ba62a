/*
 * Single-field ResponseDomain value holding a certificate file as a string.
 */
package com.prisalin.mini_domain.model.cashOut

import base.ResponseDomain

data class ResponseGetCardProfileConfigDomain(
    val certFile: String
) : ResponseDomain
