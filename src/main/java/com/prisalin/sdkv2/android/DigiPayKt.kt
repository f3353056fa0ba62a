/*
 * Intent extra keys under which DigiPay.start sends the ticket and payload.
 */
package com.prisalin.sdkv2.android

const val SDK_TICKET = "sdkTicket"
private const val SDK_FALLBACK_URL = "fallbackUrl"
const val SDK_PAY_LOAD = "payload"
