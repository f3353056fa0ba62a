/*
 * Returns three strings from a voucher request; as a plain class it lacks generated equals or
 * copy.
 */
package com.prisalin.mini_domain.model.charity

import base.ResponseDomain

class ResponseCharityDonationVoucherDomain(
    val ticket: String,
    val fallbackUrl: String,
    val payUrl: String
) : ResponseDomain
