/*
 * Pairs a required configuration with a ticket list that may be null.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseNamakAbroudHomeDomain(
    val config: ResponseNamakAbroudConfigDomain,
    val tickets: List<ResponseNamakAbroudMainTicketDomain>?
)
