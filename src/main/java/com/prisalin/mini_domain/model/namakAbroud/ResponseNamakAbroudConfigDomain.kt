/*
 * Immutable record of one business's configuration, including its menu items.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseNamakAbroudConfigDomain(
    val businessId: String,
    val title: String = " ",
    val bannerUrl: String,
    val detail: ResponseDetailConfigDomain?,
    val menuItems: List<ResponseMenuItemsDomain>,
    val icon: String?
)
