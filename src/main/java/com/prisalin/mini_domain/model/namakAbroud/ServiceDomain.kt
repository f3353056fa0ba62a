/*
 * Pairs a service title with its uid as an immutable value.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ServiceDomain(
    val title: String,
    val uid: String
)
