package com.prisalin.mini_domain.model.cardToCard

/**
 * A required banner paired with an optional, reassignable list of icon strings.
 */
data class ResponseRepeatTransActionConfigC2CDomain(
    val banner: ResponseBannerRepeatTransActionC2CDomain,
    var icons: List<String>? = null
) {
    // Instances never compare equal, not even to themselves.
    override fun equals(other: Any?): Boolean {
        return false
    }
}
