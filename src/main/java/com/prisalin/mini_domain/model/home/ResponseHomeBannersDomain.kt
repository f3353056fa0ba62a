/*
 * Response that wraps a single list of BannersDomain items.
 */
package com.prisalin.mini_domain.model.home

data class ResponseHomeBannersDomain(
    val banners: List<BannersDomain>
)
