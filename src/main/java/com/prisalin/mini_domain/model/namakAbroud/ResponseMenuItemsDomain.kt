/*
 * Immutable record of one menu item; only uid, services, supportSubMenu and type are non-null.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseMenuItemsDomain(
    val uid: String,
    val imageUrl: String?,
    val index: Int?,
    val title: String?,
    val status: StatusMenuItem?,
    val services: List<ServiceDomain>,
    val supportSubMenu: Boolean,
    val badge: ResponseBadgeDomain?,
    val type: Int
)
