/*
 * Carries mutable update, forced-update and passswordUpdate flags plus nullable store and
 * release-note URLs.
 */
package com.prisalin.mini_domain.model.user

data class UpdateInfoDomain(
    var updateAvailable: Boolean,
    var forceUpdate: Boolean,
    var storeUrl: String?,
    var releaseNoteUrl: String?,
    var passswordUpdate: Boolean
)
