/*
 * Version check result; every field defaults to null, so any may be absent.
 */
package com.prisalin.mini_domain.model.settings.version

class ResponseApiVersionsDomain(
    var changelogUrl: String? = null,
    var storeUrl: String? = null,
    var latest: Boolean? = null,
)
