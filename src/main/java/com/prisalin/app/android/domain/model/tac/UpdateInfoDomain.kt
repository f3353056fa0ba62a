/*
 * Holds mutable update flags with nullable store and release-note links.
 */
package com.prisalin.app.android.domain.model.tac

data class UpdateInfoDomain(
    var updateAvailable: Boolean,
    var forceUpdate: Boolean,
    var storeUrl: String?,
    var releaseNoteUrl: String?,
    var passswordUpdate: Boolean
)
