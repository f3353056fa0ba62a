package com.prisalin.ui.model.permission

/** How a permission was denied: once (its rationale may be shown) or for good. */
enum class PermissionDeniedType {
    DENIED,
    DONT_ASK_AGAIN,
}
