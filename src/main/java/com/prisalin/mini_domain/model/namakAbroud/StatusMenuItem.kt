/*
 * Pairs a message with an activation status that defaults to DEACTIVE when omitted.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class StatusMenuItem (
    val status: StatusMenuItemActivation = StatusMenuItemActivation.DEACTIVE,
    val message: String
)
